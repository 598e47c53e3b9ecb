package com.oblato.uiutil;

import com.oblato.util.IpHelper;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

// Supports hosts for dual-stack IPV4 and IPV6

public class DualIPv4IPv6HostField extends JTextField
{
	static Logger logger = Logger.getLogger(DualIPv4IPv6HostField.class);

    // localization
	final static String resourceFile = "com.oblato.uiutil.Resource";
	static ResourceBundle res = null;
	private static String invalidFormatMsg;

	/**
	 * A text field that only accepts the characters used in IPv4 and IPv6 addresses, and checks
	 * the finished entry with IpHelper.
	 */
	public DualIPv4IPv6HostField()
	{
		super();
		setDocumentFilter();

		//  Compute the preferred height from the font
		FontMetrics fm = getFontMetrics(super.getFont());
		int nSize = fm.getHeight();
		// The width is fixed at 225 and the height is the font's line height plus 4, e.g. 16
		// becomes 20.
		this.setPreferredSize(new Dimension(225, nSize+4));
	}

	/**
	 * A replacement document carries no filter of its own, so the character filter is installed
	 * again here.
	 */
	public void setDocument(Document d)
	{
		super.setDocument(d);
		setDocumentFilter();
	}

	private void setDocumentFilter()
	{
		MyDocFilter fltr = new MyDocFilter();
        Document doc = getDocument();
        // Only an AbstractDocument accepts a DocumentFilter; any other document takes text
        // unfiltered.
        if (doc instanceof AbstractDocument)
        {
        	AbstractDocument ad = (AbstractDocument) doc;
            ad.setDocumentFilter(fltr);
        }
	}
    
	private class MyDocFilter extends DocumentFilter
	{
		public MyDocFilter()
		{
			super();
		}

		public void insertString(DocumentFilter.FilterBypass fb, int offs,
				String str, AttributeSet a) throws BadLocationException
		{
			// Inserts go through replace with length 0, so typing and pasting pass the same check.
			this.replace(fb, offs, 0, str, a);
		}

		public void replace(DocumentFilter.FilterBypass fb, int offs,
				int length, String str, AttributeSet a)
				throws BadLocationException
		{
			// Hex strings should contain only characters that can pass a hex digit.
			// For IPv6 the colon is also a valid character.
			// For IPv4 the period is also a valid character.
			// These checks should also let characters through
			// that could be used legally in a host name.
			// Further validation by a Validate function later may provide more assurance...

			if (str == null)
				str = "";
			// An empty replacement is a pure deletion and needs no character check.
			if (str.length() == 0)
			{
				fb.replace(offs, length, str, a);
				return;
			}
			// Every character must be a hex digit, ':' or '.'; one bad character rejects the whole
			// string and nothing is inserted.
			for (int i = 0; i < str.length(); i++)
			{
				char c = str.charAt(i);
				if ((Character.digit(c, 16) == -1)
						&& (c != ':') && (c != '.'))
					throw new BadLocationException("Invalid character.",
							offs);
			}
			fb.replace(offs, length, str, a);
		}
	}

	/**
	 * Callers never see surrounding spaces, and text of only spaces counts as empty.
	 */
	public String getText()
	{
		return super.getText().trim();
	}

	public boolean isEmpty()
	{
		return (super.getText().trim().length() == 0);
	}

	/**
	 * Return a validate message if the content is NOT a valid Host or IPv6 IP.
	 */
	public String validateContent()
	{
		String p = getText().trim();
		if (!(IpHelper.isValidHost(p)) && !(IpHelper.isValidIPv6(p)))
			return invalidFormatMsg;
		return null;

	}
	
	/**
	 * Returns null for a usable IPv4 address or a valid IPv6 one; otherwise the IPv4 reason
	 * followed by the format message.
	 */
	public String validateIPv4IPv6Host() {
	    String ip = getText().trim();
        
        // IPv4 scenario
        String usableCheck = IpHelper.isUsableHostIP(ip);
        if (usableCheck == null) {
            return null;
        }
        
        // IPv6 scenario
        if (IpHelper.isValidIPv6(ip)) {
            return null;
        } else {
            return usableCheck + "\n" + invalidFormatMsg;
        }
	}
	
	private static void resourceDefaults()
	{
		invalidFormatMsg = "An IPv4 address must use this format: n.n.n.n. An IPv6 address must use this format: x:x:x:x:x:x:x:x or x:x::x.";
	}

	private static void initLocalization()
	{
		try
		{
			String tmp = LocalizeUtils.getResStr(res, "DualIPv4IPv6HostField.msg.invalidFormatMsg");
			// A missing key keeps the built-in default.
			if (tmp != null)
				invalidFormatMsg = tmp;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	static
	{
		try
		{
			// Defaults are set first so the message exists even if loading the bundle throws.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			// everything handled by defaults
			logger.error(e.getMessage(), e);
		}
	}   
}
