/*
 * A JTextField that refuses any edit that would push the text past a maximum length, measured with
 * ConfigUtils.strLen, and that shows this maximum in its tooltip. A single FixedSizeDocFilter per
 * field is created lazily by setDocumentFilter(int) and moved onto each new document by
 * setDocument. Rejected edits throw BadLocationException with a localized message. The static
 * enableCopyPaste helper is also used by NameField.
 */
package com.oblato.vpm.ui.util.text;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

public class SizedTextField extends JTextField {
	static Logger logger = Logger.getLogger(SizedTextField.class);
	static final String resourceFile = "com.oblato.vpm.ui.util.text.Resource";
	static ResourceBundle res = null;
	private static String maxLengthTooltip;
	private static String charsExceedSize;

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t){
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Adds a key listener to the given component that calls copy() when Control is held and the
	 * event's key code is C, and paste() when it is V or P.
	 */
	public static void enableCopyPaste(final JTextComponent comp) {
		comp.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent keyEvent) {
				int keyCode = keyEvent.getKeyCode();
				if (keyEvent.isControlDown()) {
					if (keyCode == KeyEvent.VK_C) {
						comp.copy();
					} else if (keyCode == KeyEvent.VK_V || keyCode == KeyEvent.VK_P) {
						comp.paste();
					}
				}
			}
		});
	}

	/**
	 * This explicit initializer runs after the JTextField constructor returns. A filter created
	 * during that constructor's setDocument call is therefore dropped here, and the constructor
	 * body builds the filter that is kept.
	 */
	private FixedSizeDocFilter docFilter = null;
	
	public SizedTextField(int maxSize) {
		setDocumentFilter(maxSize);
		enableCopyPaste(this);
	} // constructor()

	public SizedTextField(int columns, int maxSize) {
		super(columns);
		setDocumentFilter(maxSize);				
		enableCopyPaste(this);
	} // constructor

	/**
	 * Text longer than maxSize characters is cut to its first maxSize characters before setText;
	 * for example, maxSize 5 turns "abcdefg" into "abcde".
	 */
	public SizedTextField(String text, int maxSize) {
		super();
		if (text != null && text.length() > maxSize) {
			text = text.substring(0, maxSize);
		} // if
		setDocumentFilter(maxSize);
		setText(text);
		enableCopyPaste(this);
	} // constructor

	public SizedTextField(String text, int columns, int maxSize) {
		super(columns);
		if (text != null && text.length() > maxSize) {
			text = text.substring(0, maxSize);
		} // if
		setDocumentFilter(maxSize);
		setText(text);
		enableCopyPaste(this);
	} // constructor

	public SizedTextField(Document doc, String text, int columns, int maxSize) {
		super(doc, "", columns);
		if (text != null && text.length() > maxSize) {
			text = text.substring(0, maxSize);
		} // if
		setDocumentFilter(maxSize);
		setText(text);
		enableCopyPaste(this);
	} // constructor
	
	public void setDocument(Document doc) {
		super.setDocument(doc);
		setDocumentFilter(getMaxSize());
	}

	/**
	 * Falls back to 127 while no filter exists, which is the case when setDocument runs from the
	 * JTextField constructor.
	 */
	public int getMaxSize() {
		return docFilter != null ? docFilter.getMaxSize() : 127;
	}
	
	/**
	 * Updates only the limit for later edits and leaves existing text as it is; it relies on the
	 * filter created by a constructor.
	 */
	public void setMaxSize(int maxSize) {
		docFilter.setMaxSize(maxSize);
		Object[] tooltipParm = { docFilter.getMaxSize() };
		setToolTipText(MessageFormat.format(maxLengthTooltip, tooltipParm));
	} // setMaxSize()

	/**
	 * Reuses the field's filter if one exists, otherwise creates it, then sets the limit, attaches
	 * the filter when the current document is an AbstractDocument, and refreshes the tooltip.
	 */
	private void setDocumentFilter(int maxSize) {
		if (docFilter == null) docFilter = new FixedSizeDocFilter(127);
		docFilter.setMaxSize(maxSize);
		Document doc = getDocument();
		if (doc instanceof AbstractDocument) {
			((AbstractDocument) doc).setDocumentFilter(docFilter);
		} // if
		Object[] tooltipParm = { docFilter.getMaxSize() };
		setToolTipText(MessageFormat.format(maxLengthTooltip, tooltipParm));
	} // setDocumentFilter()

	private class FixedSizeDocFilter extends DocumentFilter {
		private int maxSize;

		public FixedSizeDocFilter(int maxSize) {
			this.maxSize = maxSize;
		} // constructor

		public void insertString(FilterBypass fb, int offset, 
				String text, AttributeSet attr) throws BadLocationException {
			replace(fb, offset, 0, text, attr);
		} // insertString()

		/**
		 * Insertions come through here with length 0. The edit is applied only if the resulting
		 * length is within maxSize; otherwise BadLocationException with charsExceedSize is thrown
		 * and the document is unchanged.
		 */
		public void replace(FilterBypass fb, int offset, int length, 
				String text, AttributeSet attr) throws BadLocationException {
			if (text == null) text = "";
			int newLength = calcNewLength(fb.getDocument(), text, length);
			if (newLength <= maxSize) {
				fb.replace(offset, length, text, attr);
			} else {
				Object[] parms = { maxSize, };
				throw new BadLocationException(
						MessageFormat.format(charsExceedSize, parms), offset);
			} // else
		} // replace()

		public int getMaxSize() {
			return maxSize;
		} // getMaxSize()

		public void setMaxSize(int maxSize) {
			this.maxSize = maxSize;
		} // setMaxSize()
		
		/**
		 * Measures the current text and the new text with ConfigUtils.strLen and subtracts the
		 * replaced span as a character count. If reading the text fails, it logs the error and
		 * falls back to plain character counts.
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
	} // private class FixedSizeDocFilter
	
	/**
	 * Built-in messages, used when the bundle or a key is missing; {0} is replaced with the limit.
	 */
	private static void resourceDefaults() {
		charsExceedSize = "New characters exceeds document size, {0}";
		maxLengthTooltip = "Maximum length is {0}";		
	}

	private static void initLocalization() {
		// msg.charsExceedSize=New characters exceeds document size, {0}  
		try {
			String str = LocalizeUtils.getResStr(res, "msg.charsExceedSize");
			if (str != null) charsExceedSize = str;
			
			str = LocalizeUtils.getResStr(res, "msg.maxLengthTooltip");
			if (str != null) maxLengthTooltip = str;
		} catch (Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
