/*
 * Edits an IPv4 address as four fixed three-character slots at offsets 0, 4, 8 and 12, with dots
 * at 3, 7 and 11. The inner IPDocument handles each insert and removal itself so the dots stay in
 * place and the text stays 15 characters long. A typed digit goes into the caret's slot, and a
 * typed dot pads the current slot and moves to the next one. Pasted text is split into slots, and
 * deleted characters are replaced with spaces. getText and toString return the normalized dotted
 * address, or null when any slot is empty or above 255; getPlainText returns the raw slot text.
 */
package com.oblato.qswiz.common;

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


public class CIPTextField extends JTextField implements CaretListener, FocusListener {

    /**
     * Blank template of four three-space slots and three dots, 15 characters in all; every slot
     * and offset calculation below depends on this layout.
     */
    String emptyString = new String("   .   .   .   ");
    private IPDocument ipDoc = new IPDocument();

    /**
     * Assigned last in the constructor. IPDocument's edit methods move the caret through this
     * field, while the constructor's initial fill goes through IPDocument.setText, which does not
     * use it.
     */
    CIPTextField theField;	

    public CIPTextField() {
	    super();

	    this.setDocument(ipDoc);
	    this.setFont(new Font("Courier", Font.PLAIN, 12));

	    this.setDocumentText(emptyString);

	    this.addCaretListener(this);
	    this.addFocusListener(this);

	    theField = this;
    }

    public void setFont(Font f) {
	    FontMetrics fm = getFontMetrics(f);
	    int w = fm.stringWidth("255.255.255.255");
	    int h = fm.getHeight();
	    super.setFont(f);
	    w += 12;
	    h += 4;
	    this.setMinimumSize(new Dimension(w, h));
	    this.setPreferredSize(new Dimension(w, h));
    }

   public CIPTextField(String ipStr) {
	   this();
	   this.setText(ipStr);
   }

    /**
     * Registers nothing; any listener passed here is ignored.
     */
    public void addDocumentListener(DocumentListener l) {
    }


    /**
     * Every slot must trim to a number no greater than 255; an empty slot, or text that parseInt
     * rejects, makes the address invalid.
     */
    public boolean isValidIp()  {
	    try {
		    for (int i = 0; i < 4; i++) {
			    String entry = ipDoc.getSlot(i).trim();
			    if (entry.equals("") ||
				Integer.parseInt(entry) > 255) {
				    return false;
			    }
		    }
	    } catch (Exception e) {
		    return false;
	    }
	    return true;
    }

    public static boolean isValidIp(String ipStr)  {
	    try {
		    // Empty tokens are skipped, so "1..2.3.4" still yields four tokens and counts as
		    // valid, while "10.0.0" has three and fails.
		    StringTokenizer st = new StringTokenizer(ipStr, " \t\n.");
		    if (st.countTokens() != 4) {
			    return false;
		    }
		    for (int i = 0; i < 4; i++) {
			    int e = Integer.parseInt(st.nextToken());
			    if ( e < 0 || e >= 256) {
				    return false;
			    }
		    }

	    } catch (Exception e) {
		    return false;
	    }
	    return true;
    }

    public boolean isEmpty() 
    {
	    // Compares the raw slot text with the blank template, so a slot holding only spaces plus
	    // one digit already makes the field non-empty.
	    return super.getText().equals(emptyString);
    }

    public boolean isZero() 
    {
	    // getIpStr normalizes each slot first, so slots holding "000" or " 0 " both count as zero.
	    return isValidIp() && this.getIpStr().equals("0.0.0.0");
    }

    public void clearIp() 
    {
	    // Resets through IPDocument.setText, which bypasses the slot filtering.
	    ipDoc.setText(emptyString);
	    this.setCaretPosition(0);
    }

    public int[] getIp() 
    {
	    try {
		    if (! isValidIp()) 
			    return null;
    
		    int[] ip = new int[4];

		    for (int i = 0; i < 4; i++) {
			    // Slots are trimmed before parsing, so " 7 " gives 7.
			    String entry = ipDoc.getSlot(i).trim();
			    if (entry.equals("")) {
				    ip[i] = 0;
			    } else {
				    ip[i] = Integer.parseInt(entry);
			    }
		    }

		    return ip;
	    } catch (BadLocationException e) {
		    return null;
	    }
    }

    public String getIpStr() 
    {
	    if (! isValidIp())
		    return null;
	    int[] ip = getIp();
	    String ipStr = "";
	    for (int i = 0; i < 4; i++) {
		    ipStr += "" + ip[i];
		    if (i != 3) {
			    ipStr += ".";
		    }
	    }

	    return ipStr;
    }

     public String getPlainText() 
     {
	     return super.getText();
     }

    /**
     * Overrides JTextField.getText, so this field's getText returns the normalized address or
     * null; raw text comes from getPlainText or getDocumentText.
     */
    public String getText() 
    {
	    return this.getIpStr();
    }

    public String toString() 
    {
	    return getIpStr();
    }

    protected void setDocumentText(String t) 
    {
	    ipDoc.setText(t);
    }

    protected String getDocumentText() {
	    return super.getText();
    }

    public void caretUpdate(CaretEvent e) {

    }

    public void focusGained(FocusEvent e) {
	    // An empty field puts the caret at the first slot; otherwise the whole address is
	    // selected, so typing replaces it.
	    if (this.getDocumentText().equals(emptyString)) {
		    this.setCaretPosition(0);
	    } else {
		    this.selectAll();
	    }
    }

    public void focusLost(FocusEvent e) {


    }

    class IPDocument extends PlainDocument {

	    public void setText(String text) 
		    {
			    // Calls PlainDocument's remove and insertString directly, skipping the slot rules
			    // below; any exception is ignored.
			    try {
				    super.remove(0, super.getLength());
				    super.insertString(0, text, null);
			    } catch (Exception e) {
			    }
		    }

	    
	    boolean hasDotsInside(int offset, int nLength) 
		    {
			    // True when the span reaches the end of its slot: offset 5 with length 2 gives 1 +
			    // 2 = 3.
			    if (offset % 4 + nLength >= 3)
				    return true;
			    else
				    return false;
		    }      

	    public void remove(int offset, int nLength) 
		    throws BadLocationException 
		    {

			    // Offset of the dot that ends the slot holding offset: offset 5 is in slot 1, so
			    // the dot is at 7.
			    int off = ((offset / 4 + 1) * 4) - 1;
			    
			    if (hasDotsInside (offset, nLength)) 
			    {
				    // Replaces the span with the matching part of the template, so spaces and dots
				    // return to their fixed places.
				    super.remove(offset, nLength);
				    super.insertString (offset, emptyString.substring (offset, offset+nLength), null);
			    }
			    else 
			    {
				    // Shifts the rest of the slot left and pads it with spaces: slot "123" at
				    // offset 4 with length 1 gives nRemain 3, then "23 ".
				    int nRemain = off - offset;
				    StringBuffer sbRem = new StringBuffer (super.getText(offset, nRemain));
				    sbRem.delete (0, nLength);

				    for (int i = 0; i < nLength; i++) 
				    {
					    sbRem.append(" ");
				    }

				    super.remove (offset, nRemain);
				    super.insertString (offset, new String (sbRem), null);
			    }
			    theField.setCaretPosition(offset);

		    }

	    public void insertString(int offset, String str, AttributeSet a) 
		    throws BadLocationException 
	    {
		    int index = offset / 4;

		    int off = ((index + 1) * 4) - 1;

		    // Offset 15 is past the last slot, so nothing is inserted there.
		    if (offset >= 15) {
			    return;
		    }

		    if (str == null) {
			    return;
		    }

		    char[] ca = str.toCharArray();

		    // keep only digits, spaces and dots
		    StringBuffer newStr = new StringBuffer();
		    for (int i = 0; i < ca.length; i++) {
			    if (Character.isDigit(ca[i])) {                    
				    newStr.append(ca[i]); 
			    }
			    else if (ca[i] == ' ') {
				    newStr.append(ca[i]);
			    } 
			    else if (ca[i] == '.') {
				    newStr.append(ca[i]);
			    }
		    }

		    String string = new String(newStr);


		    // One character is treated as typing; longer strings, and input the filter reduced to
		    // nothing, take the token path below.
		    if (string.length() == 1) 
		    {
			    int newerOffset = -1;
			    if (string.equals(".") && (! this.getSlot(index).trim().equals(""))) {
				    if (off < 15) {
					    if (this.getSlot(index).trim().equals("")) {
						    return;
					    }

					    // A dot after a non-empty slot pads that slot and moves the caret to the
					    // next slot: "1  " becomes " 1 " and the caret goes to 4. In the last slot
					    // the caret stays where it is, and a dot in an empty slot does nothing.
					    offset = off + 1;

					    this.fixSlot(index);


					    theField.setCaretPosition(offset); 
					    if (! this.getSlot(index + 1).trim().equals("")) {
						    this.selectSlot(index + 1);
					    }

					    return;

				    } else {
					    newerOffset =  offset;
				    }
			    } else if (Character.isDigit(string.charAt(0))) {

				    // At a dot position (3, 7 or 11) the digit is not inserted; the caret only
				    // moves to the start of the next slot.
				    if (offset >= index * 4 + 3) {
					    newerOffset = off + 1;
				    }
				    else {
					    // Inserts the digit into the slot text, removes spaces and stores the
					    // result left-aligned, cut to three characters: slot "123" with 4 typed at
					    // its start becomes "412".
					    StringBuffer newStringBuffer = new StringBuffer(this.getSlot(index));

					    newStringBuffer.insert(offset - (index * 4), string);

					    StringBuffer newStringBytes = new StringBuffer();

					    for (int i = 0; i < newStringBuffer.length(); i++) {
						    if (newStringBuffer.charAt(i) != ' ') {
							    newStringBytes.append(newStringBuffer.charAt(i));
						    }
					    }
					    this.replaceSlot(index, newStringBytes.toString(), false);

					    // If the slot text now starts with a space, the caret stays at offset;
					    // otherwise it moves one past the new digit.
					    boolean leading = false;
					    if (newStringBuffer.length() > 0 && newStringBuffer.charAt(0) == ' ') {
						    leading = true;
					    } 

					    if (leading) {
						    newerOffset = offset;
					    } else {
						    newerOffset = offset + 1;
					    }
				    }
			    }
			    if (newerOffset >= 0) {
				    theField.setCaretPosition(newerOffset);
			    }
			    return;

		    } else {
			    StringTokenizer st = new StringTokenizer(new String(newStr), " .");

			    int tokenCount = st.countTokens();

			    if (tokenCount > 0) {
				    while (st.hasMoreTokens() && index < 4) {
					    this.replaceSlot(index++, st.nextToken(), true);
				    }
			    }


			    // A full four-part address puts the caret back at the start.
			    if (tokenCount == 4) {
				    theField.setCaretPosition(0); 
			    }
		    }
	    }

	    private void replaceSlot(int index, String incomingString, boolean pad) 
		    throws BadLocationException 
		    {
			    int pos = index * 4;

			    // Padding right-aligns two digits and centers one: "12" becomes " 12" and "7"
			    // becomes " 7 ". Unpadded text is left-aligned, and anything over three characters
			    // keeps only its first three.
			    if (pad) {
				    if (incomingString.length() == 1) {
					    incomingString = " " + incomingString + " ";
				    } else if (incomingString.length() == 2) {
					    incomingString = " " + incomingString;   
				    } else if (incomingString.length() > 3) { 
					    incomingString = incomingString.substring(0, 3);
				    }
			    } else {
				    if (incomingString.length() == 1) { 
					    incomingString = incomingString + "  ";
				    } else if (incomingString.length() == 2) { 
					    incomingString = incomingString + " ";
				    } else if (incomingString.length() > 3) { 
					    incomingString = incomingString.substring(0, 3);
				    }  
			    } 

			    // Removes exactly three characters and inserts three, so the dots keep their
			    // offsets.
			    super.remove(pos, 3);

			    super.insertString(pos, incomingString, null);

		    }
	    
	    public String getSlot(int index) throws BadLocationException {
		    // Valid for indexes 0 to 3; index 4 would read past the 15 characters.
		    return this.getText(index * 4, 3);
	    }  

	    public void fixSlot(int index) throws BadLocationException {
		    String string = this.getSlot(index).trim();

		    if (string.equals("")) {
			    // An empty slot is written as " 0 ".
			    string = "0";
		    }

		    this.replaceSlot(index, string, true);
	    }

	    public void selectSlot(int index) throws BadLocationException {
		    int newStart = index * 4;
		    int newEnd = newStart + 3;
		    theField.select(newStart, newEnd);
	    }

		public boolean isOnDot(int position) {
			// True only at 3, 7 and 11; 15 also leaves remainder 3 when divided by 4 but is past
			// the last slot.
			if (position % 4 == 3 && position != 15) {
				return true;
			}
			return false;
		}

    }
}
