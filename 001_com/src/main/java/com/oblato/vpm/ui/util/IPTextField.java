/*
 * Provides a Swing text field for a dotted IPv4 address, edited inside a fixed 15-character
 * template made of four 3-character slots with dots between them. The inner IPDocument handles
 * every insert and remove: it keeps only digits, spaces and dots, re-pads the slots and moves the
 * caret, so the dots stay at offsets 3, 7 and 11. Reading methods parse the slots; getText and
 * toString return a compact dotted string, or null while any slot is blank or above 255. Edits are
 * reported to an optional ContentChangedCallback.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.ContentChangedCallback;
import com.oblato.util.IpHelper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IPTextField extends JTextField implements CaretListener,
	ContentChangedCallback, 
	FocusListener{

	/**
	 * The empty template; isEmpty compares the raw document text with it, and document removes
	 * copy from it to put dots back.
	 */
	String emptyString = new String ("   .   .   .   ");
	private final IPDocument ipDoc  = new IPDocument ();
	/**
	 * Set to this in the constructor; the inner document calls it for caret moves and change
	 * notices.
	 */
	IPTextField theField;
	ContentChangedCallback callback_obj;
	
	public IPTextField () {
		super ();

		// The document is set before any text, so even the first template insert goes through
		// IPDocument.
		setDocument (ipDoc);
		setFont (new Font ("Courier", Font.PLAIN, 12));

		setDocumentText (emptyString);
		addCaretListener (this);
		addFocusListener (this);
		theField = this;
	}

	public void setFont (Font f) 
	{
    	FontMetrics fm = 
    		getFontMetrics (f);
		int wide = 
			fm.stringWidth ("255.255.255.255");
		int height =
			fm.getHeight();
		super.setFont(f);
		
		wide += 8;
		height += 4;
		setMinimumSize (new Dimension (wide, height));
		setPreferredSize (new Dimension (wide, height));
	}
	
	public IPTextField (String txt) {
		this ();
		setText (txt);
	}

	public void addDocumentListener (DocumentListener dl) { }
	
	/**
	 * Each of the four slots must hold a number of at most 255. A blank slot or one that won't
	 * parse gives false.
	 */
	public boolean isValidIp () {
        int i;
        try
        {
            for (i = 0; i < 4; i++) {
                int val;
                String seg = ipDoc.getSlot(i).trim();
                if (seg.equals(""))
                    return false;
                val = Integer.parseInt(seg);
                if (val > 255)
                    return false;
            }
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
	}
	// validate ip result for visual representation
	
	public static boolean isValidIp(String text) 
	{
	    // Splits on spaces, tabs, newlines and dots and needs exactly four tokens from 0 to 255,
	    // so "10. 1.2.3" passes. Any exception, including one from bad input, gives false.
	    try
	    {
    	    StringTokenizer st = 
    	        new StringTokenizer (text, " \t\n.");
    		if (st.countTokens() != 4) return false;
    		
    		for (int i = 0; i < 4; i++)
    		{
    			int n = 
    			    Integer.parseInt (st.nextToken());
    			if (n < 0 || n >= 256) return false;
    		}
    		return true;
	    }
	    catch(Exception e)
	    {
	        return false;
	    }
	}

	/**
	 * True only while every slot is blank, meaning the raw text still matches the template
	 * exactly.
	 */
	public boolean isEmpty () {
		return super.getText().equals (emptyString);
	}
	public boolean isZero() {
		if (isValidIp()==false) return false;
		String s = getIpStr();
		if (s.equals("0.0.0.0")) return true;
		return false;
	}
	public void clearIp () {
		ipDoc.setText (emptyString);
		setCaretPosition (0);
	}
	
	public int [] getIp () {
	    try
	    {
	        if (!isValidIp())
	            return null;
	        
	        int[] arr = new int[4];
	        for (int i = 0; i < arr.length; i++) {
	            String seg = ipDoc.getSlot(i).trim();
	            if (seg.equals(""))
	                arr[i] = 0;
	            else
	                arr[i] = Integer.parseInt(seg);
	        }
	        
	        return arr;
	    }
		catch(BadLocationException ble)
		{
		    return null;
		}
	}


	public String getIpStr() {
		if (isValidIp()==false) return null;
	    String s = "";
	      int[] arr = getIp();
	      for (int i = 0; i < 4; i++) {
	          s = s + arr[i];
	          if (i != 3)
	              s = s + ".";
	      }
	      return s;
	}
	
	/**
	 * Returns "" when the trimmed text is only the three dots.
	 */
	public String getPlainText () {
		
		String s = super.getText();
		if (s != null) {
			s = IpHelper.trimSpaces(s);
			if (s.equals("...")) {
				return new String("");
			}
			return s;
		}
		return new String("");
	}
	
	/**
	 * Overrides JTextField's text with the normalized address, so incomplete input reads as null.
	 */
	public String getText () {
			return getIpStr();
	}
	
	public void setContentChangedCallback (ContentChangedCallback c) {
		callback_obj = c;
	}

	public String toString() {
		return getIpStr();
	}
	
	protected void setDocumentText (String txt)
	{ ipDoc.setText(txt); }

	protected String getDocumentText ()
	{ return super.getText(); }
	
	// called by Document, notifies the callback that the content changed
	
	public void notifyContentChanged(Object o, int how_full) {
		// Forwards the field itself and always 4, whatever arguments it receives.
		if (callback_obj != null) {
			callback_obj.notifyContentChanged (theField, 
				4);
		}
	}
	public void caretUpdate(CaretEvent e)
	{  }

	/**
	 * Selecting all on focus lets new typing replace a filled-in address; an empty field just puts
	 * the caret at the start.
	 */
	public void focusGained (FocusEvent e) {
		if (getDocumentText().equals (emptyString))
			setCaretPosition (0);
		else selectAll();
	}
	
	public void focusLost (FocusEvent e) {
	} 

	/**
	 * Keeps the document at 15 characters with dots at slot ends. Inserts are checked per slot and
	 * removes are padded with spaces, so the layout never shifts.
	 */
	class IPDocument extends PlainDocument {
		
		// assume txt is correct, shouldn't call this
		public void setText (String txt) {
			// Calls the PlainDocument methods directly, which skips the slot checks; the text must
			// already fit the template.
			try {
				super.remove (0, super.getLength());
			    super.insertString (0, txt, null);
			}
			catch (Exception e) {
			}
		}

		// returns true if there are dots inside the range [start, start+len]
		boolean hasDotsInside (int start, int len) { // dealing with current slot
			// True when the range reaches the slot's last character; for example, offset 5 with
			// length 1 gives 1+1=2, which stays inside the slot.
			if ((start % 4) + len < 3) 
				return false;
			return true;
		} 
		
		// requires: len is less than the number of characters left that are not dots
		public void remove (int offs, int len)
			throws BadLocationException
		{
			int lastIndex;
			int slot;
			
			// lastIndex is the dot that ends the slot holding offs: offs 5 gives slot 2 and
			// lastIndex 7.
			slot = offs / 4 + 1;
			lastIndex = slot * 4 - 1;
			
			if (hasDotsInside (offs, len) == true) {
				super.remove (offs, len);
				// The range is overwritten with the template's own characters, which blanks the
				// digits and puts back any dots inside it.
				super.insertString (offs, emptyString.substring (offs, offs + len), null);
			} 
			else { // safe to remove as usual
				// Slides the rest of the slot left and pads it. Example: slot "123" with offs 0
				// and len 1 becomes "23 ".
				int safeLen = lastIndex - offs;
				StringBuffer temp = new StringBuffer (super.getText (offs, safeLen)); 
				temp.delete (0, len);
				for (int i = 0; i < len; i++) temp.append (" ");
				super.remove (offs, safeLen);
				super.insertString (offs, new String (temp), null);
			}
			
			IPTextField.this.theField.notifyContentChanged (this, 4);
			IPTextField.this.theField.setCaretPosition (offs);
		}
			
		public void insertString (int offs, String str, AttributeSet a) 
			throws BadLocationException
		{
		
			// slot is zero-based here, unlike in remove; lastIndex is the dot that follows it.
			int slot = offs / 4;
			int lastIndex = (slot + 1) * 4 - 1;
			int newCaretPos = -1;
			
			if (offs >= IPTextField.this.emptyString.length()) return;
			
			if (str == null) return;	
				
			char[] charAll = str.toCharArray();
			StringBuffer temp = new StringBuffer ();
			// Drops every character except digits, spaces and dots; if nothing is left, len is 0
			// and the multi-character branch does nothing.
			for (int i = 0; i < charAll.length; i++) {
				if (Character.isDigit (charAll[i]) ||
					(charAll[i] == ' ') ||
					(charAll[i] == '.'))
						temp.append (charAll[i]);
			}
			
			// normally just one char
			str = new String (temp);
			int len = str.length();
		
			if (len == 1) { // single character insert
			
				// A dot typed in a filled slot moves to the next slot. In the last slot the caret
				// just stays; a dot in a blank slot is ignored.
				if (str.equals (".") &&
					!getSlot(slot).trim().equals("")) {
				
					if (lastIndex >= 15) {
						newCaretPos = offs; 
					}
					else {
				
						if (getSlot (slot).trim().equals("")) {
							return;
						}
						lastIndex++;
						
						// Right-aligns the finished slot before the caret jumps past its dot; a
						// following slot that has text is selected so typing replaces it.
						fixSlot (slot);
						IPTextField.this.theField.setCaretPosition (lastIndex);
						IPTextField.this.theField.notifyContentChanged (this, 4);
						
						if (!getSlot (slot + 1).trim().equals(""))
							selectSlot (slot + 1);
						return;
					}
				}
				else {
				
					if (Character.isDigit (str.charAt(0)) == false)
						return;
						
					// A digit typed on a dot position is not inserted; only the caret moves on to
					// the next slot.
					if (offs >= (slot * 4 + 3)) { // all used up, just move on to next slot
						newCaretPos = lastIndex + 1;
					}
					else {
					
						// Example: typing 9 at the start of "123" gives "9123", which replaceSlot
						// cuts to "912", so a full slot loses its last digit.
						StringBuffer fixedSlot = new StringBuffer (getSlot (slot));
						fixedSlot.insert (offs - slot * 4, str);
				
						temp = new StringBuffer();
						for (int i = 0; i < fixedSlot.length(); i++) {
							// strip out all blanks
							if (fixedSlot.charAt(i) != ' ') {
								temp.append (fixedSlot.charAt(i));
							}
						}
				
						replaceSlot (slot, new String (temp), false);
						
						boolean isAppend = false;
						
						if (fixedSlot.length() > 0) {
							if (fixedSlot.charAt(0) == ' ') isAppend = true;
						}
					
						// If the slot started blank, the digit moves left to the slot start, so
						// the caret stays at offs, which is just after the digit.
						if (isAppend) {
							newCaretPos = offs;
						}
						else {
							newCaretPos = offs + 1;
						}
					}
				}
				
				if (newCaretPos >= 0) {
					IPTextField.this.theField.setCaretPosition (newCaretPos);
					IPTextField.this.theField.notifyContentChanged (this, 4);
				}
			}
			else {
			
				// Pasted or set text fills slots from the current one onward, one token each, and
				// stops after the fourth slot. Four tokens send the caret back to 0.
				StringTokenizer st = 
					new StringTokenizer (new String (temp), " .");
				int count = st.countTokens();
				
				if (count > 0) {
					while (st.hasMoreTokens() && slot < 4)
						replaceSlot (slot++, st.nextToken(), true);

					IPTextField.this.theField.notifyContentChanged (this, 0);
				}
				
				if (count == 4) 
					IPTextField.this.theField.setCaretPosition (0);
			}
		}
		
		/**
		 * Writes exactly three characters at the slot start, so the dot after it never moves.
		 * moveStart pads to the right of a leading space (" 1 ", " 20"); otherwise the text is
		 * left-aligned ("1  "); anything longer than three is cut.
		 */
		private void replaceSlot (int slot, String content, boolean moveStart)
			throws BadLocationException
		{
			int startIndex = slot *4;
			
			if (moveStart) {
				if (content.length() == 1)
					content = " " + content + " ";
				else if (content.length() == 2)
					content = " " + content;
				else if (content.length() > 3)
					content = content.substring (0, 3);
			}
			else {
				if (content.length() == 1)
					content = content + "  ";
				else if (content.length() == 2)
					content = content + " ";
				else if (content.length() > 3)
					content = content.substring (0, 3);
			}

			super.remove (startIndex, 3);
			super.insertString (startIndex, content, null);
		}
			
		public String getSlot (int slot)
 			throws BadLocationException
		{
			return getText (slot * 4, 3);
		}

		public void fixSlot (int slot)
 			throws BadLocationException
		{
			String seg = getSlot (slot).trim();
			if (seg.equals(""))
				seg = "0";
		
			replaceSlot (slot, seg, true);
		}

		public void selectSlot (int slot)
			throws BadLocationException
		{
			IPTextField.this.theField.select (slot * 4, (slot * 4 + 3));
		}
		
		public boolean isOnDot (int pos)
		{
			// True only at positions 3, 7 and 11; 15 is the end of the text, not a dot.
			if ((pos % 4 == 3) && (pos != 15))
				return true;
			return false;
		}
	}

}
