/*
 * A JTextField for names whose document filter rejects edits that would make the text longer than
 * a limit (42 here) or that insert characters outside a fixed set of ASCII letters, digits and a
 * few symbols. Each constructor and setDocument install the filter through setDocumentFilter(),
 * which subclasses override to supply their own filter. The tooltip is refreshed with the limit
 * whenever the filter or its limit changes. Rejected edits surface as BadLocationException
 * carrying a localized message from the shared static strings.
 */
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

public class NameField extends JTextField {
	static Logger logger = Logger.getLogger(NameField.class);
	static final String resourceFile = "com.oblato.vpm.ui.util.text.Resource";
	static ResourceBundle res = null;

	protected static String maxLengthTooltip;
	protected static String charsExceedSize;
	protected static String nameIsEmpty;
	protected static String validCharsForName;
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t){
			logger.error(t.getMessage(), t);
		}
	}
	
	public NameField() {
		super();
		setDocumentFilter();
		SizedTextField.enableCopyPaste(this);
	} // constructor

	public NameField(int columns) {
		super(columns);
		setDocumentFilter();				
		SizedTextField.enableCopyPaste(this);
	} // constructor

	/**
	 * The filter is installed before setText, so the initial text is held to the same length and
	 * character rules as typed input.
	 */
	public NameField(String text) {
		super();
		setDocumentFilter();
		setText(text);
		SizedTextField.enableCopyPaste(this);
	}

	public NameField(String text, int columns) {
		super(columns);
		setDocumentFilter();
		setText(text);
		SizedTextField.enableCopyPaste(this);
	}

	public NameField(Document doc, String text, int columns) {
		super(doc, "", columns);
		setDocumentFilter();
		setText(text);
		SizedTextField.enableCopyPaste(this);
	} // constructor

	/**
	 * Returns the text with leading and trailing whitespace removed, and an empty string instead
	 * of null.
	 */
	public String getText() {
		String text = super.getText();
		return (text == null) ? "" : text.trim();
	} // getText()
	
	/**
	 * Re-installs the filter on every new document, because a DocumentFilter is attached to one
	 * document; this also runs while the JTextField constructor sets up its first document.
	 */
	public void setDocument(Document doc) {
		super.setDocument(doc);
		setDocumentFilter();
	}

	public int getMaxSize() {
		return docFilter.getMaxSize();
	}
	
	/**
	 * Changes only the limit applied to later edits; text already in the field is not shortened.
	 */
	public void setMaxSize(int maxSize) {
		docFilter.setMaxSize(maxSize);
		Object[] tooltipParm = { docFilter.getMaxSize() };
		setToolTipText(MessageFormat.format(maxLengthTooltip, tooltipParm));
	} // setMaxSize()

	protected BaseNameDocFilter docFilter;
	/**
	 * Replaces any earlier filter with a new one limited to 42; UnicodeNameField overrides this to
	 * use a configured limit.
	 */
	protected void setDocumentFilter() {
		docFilter = new NameDocFilter(42);
		setDocumentFilter(docFilter);
	}
	
	protected void setDocumentFilter(BaseNameDocFilter docFilter) {
		Document doc = getDocument();
		if (doc instanceof AbstractDocument) {
			((AbstractDocument) doc).setDocumentFilter(docFilter);
		} // if
		Object[] tooltipParm = { docFilter.getMaxSize() };
		setToolTipText(MessageFormat.format(maxLengthTooltip, tooltipParm));
	} // setDocumentFilter()
	
	protected abstract class BaseNameDocFilter extends DocumentFilter {
		protected int maxSize;

		public int getMaxSize() {
			return maxSize;
		} // getMaxSize()

		public void setMaxSize(int maxSize) {
			this.maxSize = maxSize;
		} // setMaxSize()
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
		 * All insertions arrive here with length 0. The new length is the current length minus the
		 * replaced span plus the new text: replacing 2 of 40 characters with 5 gives 43, which is
		 * over 42, so BadLocationException with charsExceedSize is thrown and the document stays
		 * unchanged. Deletions pass empty text and skip the character check, and only the inserted
		 * text is checked, not the whole document.
		 */
		public void replace(FilterBypass fb, int offset, int length, 
				String text, AttributeSet attr) throws BadLocationException {
			if (text == null) text = "";
			int newLength = fb.getDocument().getLength() - length + text.length();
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
		 * Returns null when every character is an ASCII letter, digit, hyphen, space, underscore,
		 * plus, dot or asterisk, otherwise validCharsForName; the loop stops at the first bad
		 * character.
		 */
		private String invalidCharsInName(String name) {
			String msg = null;
			
			if (name == null || name.length() == 0) {
				msg = nameIsEmpty;
			} else {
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

	private static void resourceDefaults() {
		charsExceedSize = "New characters exceeds document size, {0}";
		maxLengthTooltip = "Maximum length is {0}";		
		nameIsEmpty = "Name is empty.";		
		validCharsForName = "Valid chars for Name are (A-Z, a-z), (0-9), or \n (-, space, _, +, ., *).";		
	}

	private static void initLocalization() {
		// msg.charsExceedSize=New characters exceeds document size, {0}  
		try {
			String str = LocalizeUtils.getResStr(res, "msg.charsExceedSize");
			if (str != null) charsExceedSize = str;
			
			str = LocalizeUtils.getResStr(res, "msg.maxLengthTooltip");
			if (str != null) maxLengthTooltip = str;

			str = LocalizeUtils.getResStr(res, "nameField.msg.nameIsEmpty");
			if (str != null) nameIsEmpty = str;
			
			str = LocalizeUtils.getResStr(res, "nameField.msg.validCharsForName");
			if (str != null) validCharsForName = str;
		} catch (Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
