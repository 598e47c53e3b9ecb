/*
 * Text field for IPv6 host addresses: a document filter rejects any inserted text containing a
 * character other than a hex digit or a colon, and validateContent checks the whole trimmed text
 * with IpHelper.isValidIPv6. The static block first sets English messages, then replaces each one
 * that the resource bundle supplies. setDocument reinstalls the filter, so a replacement document
 * keeps the same character rule.
 */
package com.oblato.vpm.ui.util.text;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

public class IPv6HostField extends JTextField {
	static Logger logger = Logger.getLogger(IPv6HostField.class);

	final static String resourceFile = "com.oblato.vpm.ui.util.text.Resource";
	static ResourceBundle res;

	// *****************
	// *** MESSAGES ****
	// *****************
	private static String invalidFormatMsg;
	
	// *******************
	// *** INITIALIZE ****
	// *******************
	static {
		// Any failure while loading the bundle is logged rather than thrown, so the class still
		// loads and keeps its default messages.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	// *******************
	// *** CONSTRUCTORS ***
	// *******************

	/**
	 * Create a IPv6HostField.
	 */
	public IPv6HostField() {
		super();
		setDocumentFilter();
		
		// Fixed preferred width wide enough for an IPv6 address.
		int h = getFontMetrics(super.getFont()).getHeight();
		setPreferredSize(new Dimension(225, h + 4));
	}

	// *********************
	// *** GUI ***
	// *********************

	public void setDocument(Document doc) {
		super.setDocument(doc);
		setDocumentFilter();
	}

	private void setDocumentFilter() {
		MyDocFilter df = new MyDocFilter();
		Document doc = getDocument();
		if (doc instanceof AbstractDocument) {
			((AbstractDocument) doc).setDocumentFilter(df);
		}
	}

	public String getText() {
		// Leading and trailing whitespace is dropped from the text callers receive.
		return super.getText().trim();
	}

	public boolean isEmpty(){
		// Text made only of whitespace counts as empty.
		return (super.getText().trim().length() == 0)?true:false;
	}
	
	public String validateContent(){
		// The filter checks single characters only, so text such as ":::" passes the filter but
		// fails here; the result is null when the address is valid and the message otherwise.
		if (!IpHelper.isValidIPv6(getText().trim())){
			return IPv6HostField.invalidFormatMsg;
		}
		
		return null;
	}
	
	// **********************************
	// *** LOCALIZED MESSAGES METHODS ***
	// **********************************

	private static void resourceDefaults() {
		IPv6HostField.invalidFormatMsg = "An IPv6 host address must use this format: x:x:x:x:x:x:x:x or x:x::x.";
	}

	private static void initLocalization() {
		String localized;
		try {
			localized = LocalizeUtils.getResStr(res, "IPv6HostField.msg.invalidFormatMsg");
			if (localized != null) {
				invalidFormatMsg = localized;
			}
			
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	// ********************************
	// *** INNER IPv6 FILTER ***
	// ********************************

	private class MyDocFilter extends DocumentFilter {

		public MyDocFilter() {
		}

		public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
			replace(fb, offs, 0, str, a);
		}

		public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {
			if (str == null) {
				str = "";
			}

			// An empty replacement is a plain deletion, so it is applied without checks.
			if (str.length() == 0) {
				fb.replace(offs, length, str, a);
				return;
			}
			
			char c;
			// One bad character rejects the whole insert and nothing is written, so a paste of
			// "fe80::1g" leaves the document unchanged.
			for(int i = 0;i < str.length();i++){
				c = str.charAt(i);
				if ((Character.digit(c, 16) == -1) && (c != ':')){
					throw new BadLocationException("Invalid character.", offs);
				}
			}
			
			fb.replace(offs, length, str, a);
		}
	}
	
}
