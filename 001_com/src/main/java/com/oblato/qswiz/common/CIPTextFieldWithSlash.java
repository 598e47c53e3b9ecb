package com.oblato.qswiz.common;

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

/**
 * IP Address Textfield with a '/' at the end
 */

//  ------------- x.x.x.x/n ----------------------
public class CIPTextFieldWithSlash extends JTextField implements CaretListener,FocusListener {
    /**
     * Template of 18 characters that fixes the layout: slots 0 to 3 are three characters wide at
     * offsets 0, 4, 8 and 12, dots sit at 3, 7 and 11, the slash at 15, and slot 4 takes offsets
     * 16 and 17. All offset arithmetic in IPDocument depends on this layout.
     */
    private String emptyString = new String("   .   .   .   /  ");

    private IPDocument ipDoc = new IPDocument();
    /**
     * Lets the inner document move the caret and change the selection; it stays null until the end
     * of the constructor.
     */
    private CIPTextFieldWithSlash theField;

    /**
     * Public constuructor
     */
    public CIPTextFieldWithSlash() {
        setDocument(ipDoc);

        // A monospaced font keeps the fixed-width slots lined up.
        Font ipFont = new Font("Courier", java.awt.Font.PLAIN, 12);
        // improve the text field display
        setFont(ipFont);

        // fill the document with spaces, 3 dots and a slash
        setDocumentText(emptyString);

        addCaretListener( this );
        addFocusListener( this );
        // setDocumentText above only uses the plain document operations and never reads theField,
        // which is why it can run before this assignment.
        theField = this;
    }

    /**
     * Constuctor with a initial server address text
     *
     * @param startAddress server address text
     */
    public CIPTextFieldWithSlash(String startAddress) {
        this();
        // JTextField.setText goes through the document's remove and insertString, so the address
        // is split on dots, slashes and spaces and written slot by slot. Letters are dropped.
        setText(startAddress);
    }

    /**
     * Sets the font and sizes the preferred and minimum size so that
     * "255.255.255.255/32" fits with this font
     *
     * @param _font the new jTextField font value
     */
    public void setFont(java.awt.Font _font) {
        // Measures with the new font before it is applied, so the size always fits a full address
        // with a two-digit prefix.
        FontMetrics fontData = getFontMetrics( _font );
        int currentWidth = fontData.stringWidth("255.255.255.255/32");
        int currentHeight = fontData.getHeight( );
        // set the new font as usual
        super.setFont(_font);
        // and modify our preffered and minimum size
        currentWidth+=12;
        // Adds 12 pixels of width and 4 of height around the measured text, so layouts that honour
        // the minimum size keep a full address visible.
        currentHeight+=4;
        setMinimumSize( new Dimension( currentWidth, currentHeight ) );
        setPreferredSize( new Dimension( currentWidth, currentHeight ) );

    }

    /**
     * bypass the addDocumentListener method here; listeners are not registered
     */
    public void addDocumentListener(DocumentListener dl) {
    }

    /**
     * Checks if the IP Address in the textfield is valid and complete (xxx.xxx.xxx.xxx/n)
     *
     * @return true if the address is valid and complete, false otherwise
     */
    public boolean isValidSlashIp() {
        // Each of the four address slots must be non-empty and at most 255, and the prefix slot
        // must be 0 to 32. A slot that does not parse makes the whole address invalid.
        try {
            for (int i = 0; i < 4; i++) {
                String currSlot = ipDoc.getSlot(i).trim();
                if (currSlot.equals("") || Integer.parseInt(currSlot) > 255) {
                    return false;
                }
            }
            final String lastSlot = ipDoc.getSlot(4).trim();

            if (lastSlot.equals("") ||
                (Integer.parseInt(lastSlot) < 0) ||
                (Integer.parseInt(lastSlot) > 32) ) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Checks if the given IP Address string is valid and complete
     *
     * @param IP IP address string to check up
     * @return true if the IP address string is complete and valid, false otherwise
     */
    public static boolean isValidSlashIp(String IP) {
        try {
            StringTokenizer st = new StringTokenizer(IP, " \t\n./");
            if (st.countTokens() != 5) {
                return false;
            }

            for (int i = 0; i < 4; i++) {
                int slot = Integer.parseInt(st.nextToken());
                if (slot < 0 || slot > 255)
                    return false;
            }
            int countTokens = Integer.parseInt(st.nextToken());
            if (countTokens < 0 || countTokens > 32)
                return false;
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * If the text field has not been touched, this is going to return true.  Otherwise it
     * will just return false.
     */
    public boolean isEmpty() {
        // Compares the raw text with the template, so this is also true after every digit has been
        // deleted again, because remove puts the blanks back.
        return (super.getText().equals( emptyString ));
    }

    /**
     * Returns the four IP Address slots from the textfield as int[4].
     *
     * @return IP address from textfield or null if it's wrong
     */
    private int[] getIpNumbs() {
        // Validates again, so the result is either null or four values from 0 to 255.
        try {
            if (isValidSlashIp() == false) {
                return null;
            }
            int[] ipNumbs = new int[4];
            for (int i = 0; i < 4; i++) {
                String currSlot = ipDoc.getSlot(i).trim();
                if (currSlot.equals("")) {
                    ipNumbs[i] = 00;
                } else {
                    ipNumbs[i] = Integer.parseInt(currSlot);
                }
            }
            return ipNumbs;

        } catch (BadLocationException ble) {}
        return null;
    }

    /**
     * returns the x.x.x.x part
     *
     * @return the IP portion of this text box... x.x.x.x
     */
    public String getIP() {
        if (isValidSlashIp() == false) {
            return null;
        }

        // Never null here, since the address was validated above.
        int[] ipNumbs = getIpNumbs();
        String IP = "";
        for (int i = 0; i < 4; i++) {
            IP += ipNumbs[i];
            if (i != 3) {
                IP += ".";
            }
        }
        return IP;
    }

    /**
     * Returns the netmask for the slash part, or null if the address is not valid
     */
    public String getMask() {
        String maskStr = null;

        try
        {
            if (isValidSlashIp() == false) {
                return null;
            }

            final String lastSlot = ipDoc.getSlot(4).trim();

            int cnt = 0;
            if ( lastSlot.equals("") == false) {
                cnt = Integer.parseInt(lastSlot);
            }

            // Any failure in parsing or in the conversion yields null rather than an exception.
            maskStr = IpHelper.toString( IpHelper.slashToNetmask( cnt ) );
        }
        catch(Throwable thr_) {

        }

        return maskStr;
    }

    /**
     * This function returns the contents of the JTextField(the base component without the IPDocument)
     *
     * @return String, the raw textcontents
     */
    public String getPlainText() {
        return super.getText();
    }

    /**
     * Overrides JTextField.getText(); always returns null.  Use getIP(), getMask()
     * or getPlainText() instead.
     */
    public String getText() {
        // Callers of the usual JTextField accessor get null even for a complete address.
        // getPlainText returns the raw 18-character text with padding, dots and slash.
        return null;
    }

    public String toString()
    {
        return getPlainText();
    }

    /**
     * The document of this class is of type IPDocument which this method sets the text on.
     *
     * @param text string to set on this component
     */
    protected void setDocumentText( String text ) {
        ipDoc.setText( text );
    }

    /**
     * Returns the raw text in the document of this component.
     *
     * @return String the raw text in the document of this component
     */
    protected String getDocumentText() {
        return super.getText( );
    }

    public void caretUpdate( CaretEvent e )
    {
    }

    public void focusGained( FocusEvent fe )
    {
        // An untouched field puts the caret in the first slot. Otherwise everything is selected,
        // so the next keystroke or paste replaces the whole address: removing a range that covers
        // markers restores the template.
        if ( getDocumentText().equals( emptyString )==true ) {
            this.setCaretPosition( 0 );
        }
        else
        {
            this.selectAll();
        }
    }

    public void focusLost( FocusEvent fe )
    {
    }

    /**
     * Class which is used as base document for this text field
     */
    class IPDocument extends PlainDocument {

        /**
         * Replaces the whole content of the document with the given text,
         * bypassing the slot handling of insertString
         *
         * @param text the string to set in the document
         */
        public void setText(String text) {
            // Uses the PlainDocument operations directly, so none of the slot rules or caret moves
            // apply and theField is not needed.
            try {
                super.remove(0, super.getLength());
                super.insertString(0, text, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Checks if the specified offset and length samples trough a marker(dot or slash)
         *
         * @param offset the offset
         * @param length the number of chars
         * @return false if the range stays inside the current slot, true otherwise
         */
        boolean hasMarkersInside(int offset, int length) {
            // For slot 0, offset 1 with length 1 gives 1 + 1 = 2 < 3 and counts as inside. Offset
            // 2 with length 1 gives 3 and counts as reaching the dot. In slot 4, offset % 4 is 0
            // or 1 for offsets 16 and 17.
            int slot = curSlot(offset);
            if (slot <= 3) {
                if ((offset % 4) + length < 3) {
                    return false;
                }
            } else if (slot == 4) {
                if ((offset % 4) + length < 2) {
                    return false;
                }
            }
            return true;
        }

        /**
         * @param offset the number offset where the partition should be deleted
         * @param length the number of chars to delete
         * @exception javax.swing.text.BadLocationException
         */
        public void remove(int offset, int length) throws BadLocationException {
            // End of the current slot: its marker offset, or 18 for the prefix slot.
            int sel = nextMarker(curSlot(offset));
            if (hasMarkersInside(offset, length)) {
                // A range over a marker is overwritten with the template slice of the same length.
                // This blanks the digits and restores the dots and slash, so the document stays 18
                // characters long.
                super.remove(offset, length);
                super.insertString(offset, emptyString.substring(offset,
                                                                 offset + length), null);
            } else {
                // Within one slot, the remaining characters shift left and spaces fill the end.
                // For example, deleting offset 0 of "192" gives "92 ".
                int text_len = sel - offset;
                StringBuffer newStr = new StringBuffer(super.getText(offset, text_len));
                newStr.delete(0, length);
                for (int i = 0; i < length; i++) {
                    newStr.append(" ");
                }
                super.remove(offset, text_len);
                super.insertString(offset, new String(newStr), null);
            }
            theField.setCaretPosition(offset);
        }

        /**
         * @param offset the position offset where the string should be inserted
         * @param textToInsert the string which should be inserted in the document
         * @param attr attributes at the offset place
         * @exception javax.swing.text.BadLocationException
         */
        public void insertString(int offset, String textToInsert, AttributeSet attr) throws
            BadLocationException {

            if (textToInsert == null) {
                return; // nothing to process
            }
            // if offset is >= 18 (x.x.x.x/y)
            if (offset >= 18) {
                // we don't allow anything anymore, even dots, because we're here
                // at the end of our document
                return;
            }

            int currSlot = curSlot(offset);
            int sel = nextMarker(currSlot);
            char toip[] = textToInsert.toCharArray();
            StringBuffer ipBuf = new StringBuffer();
            // Only digits, spaces, dots and slashes survive. This filtered text is used for
            // multi-character inserts only; a single character is checked directly below.
            for (int i = 0; i < toip.length; i++) {
                if (Character.isDigit(toip[i]) || toip[i] == ' ' ||
                    toip[i] == '.' || toip[i] == '/') {
                    ipBuf.append(toip[i]);
                }
            }
            String text = new String(ipBuf);

            // A single keystroke never inserts raw text. Only a dot, slash or digit has an effect;
            // anything else is ignored.
            if (textToInsert.length() == 1) {
                char chch = textToInsert.charAt(0);
                int caretPosToSet = -1;
                // when the . is entered on any slot before the fourth one
                if (chch == '.' && currSlot <= 2) {
                    // A dot on an empty slot is ignored. Otherwise fixSlot re-pads the slot and
                    // the caret jumps past the dot, and a next slot that already holds digits is
                    // selected so that typing overwrites it.
                    if ((getSlot(currSlot).trim()).equals("") == false) {
                        caretPosToSet = sel + 1;
                        fixSlot(currSlot);
                        theField.setCaretPosition(caretPosToSet);
                    } else {
                        return; // nothing happens
                    }
                    if ((getSlot(currSlot + 1).trim()).equals("") == false) {
                        selectSlot(currSlot + 1);
                    }
                    return;
                }
                // move to the next one
                if (chch == '/' && currSlot == 3) {
                    // Same handling as the dot, but the slash acts only in slot 3 and leads into
                    // the prefix slot.
                    if ((getSlot(currSlot).trim()).equals("") == false) {
                        caretPosToSet = sel + 1;
                        fixSlot(currSlot);
                        theField.setCaretPosition(caretPosToSet);
                    } else {
                        return; // nothing happens
                    }
                    if ((getSlot(currSlot + 1).trim()).equals("") == false) {
                        selectSlot(currSlot + 1);
                    }
                    return;
                }

                if (Character.isDigit(chch)) {
                    // On a marker position (3, 7, 11 or 15) the digit is dropped and the caret
                    // only moves past the marker.
                    if (currSlot <= 3 && offset >= (4 * currSlot) + 3) {
                        // we're at the end of the slot
                        caretPosToSet = sel + 1;
                    } else if (currSlot <= 3) {
                        // we change the slot
                        StringBuffer slotText = new StringBuffer(getSlot(currSlot));
                        // The slot is rebuilt without spaces and left-aligned, and a fourth digit
                        // pushes the last one out: typing 3 at offset 1 of "192" gives "139".
                        // Values above 255 are accepted here and only rejected by isValidSlashIp.
                        slotText.insert(offset - (currSlot * 4), chch);
                        // set the slot again
                        StringBuffer newStrPure = new StringBuffer();
                        for (int i = 0; i < slotText.length(); i++) {
                            if (slotText.charAt(i) != ' ') {
                                newStrPure.append(slotText.charAt(i));
                            }
                        }
                        replaceSlot(currSlot, newStrPure.toString(), false);
                        boolean onSlotStart = false;
                        // If the slot began with padding, stripping it shifts the digits left, so
                        // the caret is not advanced.
                        if (slotText.length() > 0 && slotText.charAt(0) == ' ') {
                            onSlotStart = true;
                        }
                        if (onSlotStart) {
                            // if we're on the beginning just continue from our current position
                            caretPosToSet = offset;
                        } else {
                            // incr. the caret position by 1 considering that we inserted a number
                            caretPosToSet = offset + 1;
                        }
                    } else if (currSlot == 4) {
                        // we change the last slot
                        StringBuffer slotText = new StringBuffer(getSlot(currSlot));
                        // The prefix slot starts at offset 16 and holds two characters, so a third
                        // digit drops the last one.
                        slotText.insert(offset - (4 * 4), chch);
                        // set the slot again
                        StringBuffer newStrPure = new StringBuffer();
                        for (int i = 0; i < slotText.length(); i++) {
                            if (slotText.charAt(i) != ' ') {
                                newStrPure.append(slotText.charAt(i));
                            }
                        }
                        replaceSlot(currSlot, newStrPure.toString(), false);
                        caretPosToSet = offset + 1;
                    }
                }
                if (caretPosToSet >= 0) {
                    theField.setCaretPosition(caretPosToSet);
                }
                return;
            } // EO single character insert
            else { // insert of a whole IP (x.x.x.x/y) or its components/newIP separated with " ./"
                // Each token fills one slot, starting at the caret's slot, right-aligned by
                // replaceSlot. Tokens past slot 4 are dropped, and longer tokens are cut to the
                // slot width.
                StringTokenizer st = new StringTokenizer(new String(text), " ./");
                int count = st.countTokens();
                if (count > 0) {
                    while (st.hasMoreTokens() && currSlot < 5) {
                        replaceSlot(currSlot++, st.nextToken(), true);
                    }
                }
                // Only a complete five-part address sends the caret back to the start.
                if (count == 5) { // if this is a new slash IP
                    // set the caret position on the first slot
                    theField.setCaretPosition(0);
                }
            }
        }

        /**
         * Sets one slot of the document
         * @param numSlot is the number of the slot to set (x.x.x.x/y => 0 ... )
         * @param slotText  the text to set on the slot
         * @param onlyDigits if this is true short text is padded with leading spaces,
         *                   otherwise with trailing spaces
         * @exception javax.swing.text.BadLocationException
         */
        private void replaceSlot(int numSlot, String slotText, boolean onlyDigits) throws
            BadLocationException {
            // Every slot keeps its fixed width so the document stays 18 characters: slots 0 to 3
            // are padded or cut to 3. With onlyDigits, padding goes in front ("7" becomes " 7 ",
            // "17" becomes " 17"); otherwise it goes behind ("7" becomes "7  ").
            if (numSlot <= 3) { // the normal slots
                int slotPos = numSlot*4;
                if (onlyDigits) {
                    if (slotText.length() == 1) {
                        slotText = " " + slotText + " ";
                    } else if (slotText.length() == 2) {
                        slotText = " " + slotText;
                    } else if (slotText.length() > 3) {
                        slotText = slotText.substring(0, 3);
                    }
                } else {
                    if (slotText.length() == 1) {
                        slotText = slotText + "  ";
                    } else if (slotText.length() == 2) {
                        slotText = slotText + " ";
                    } else if (slotText.length() > 3) {
                        slotText = slotText.substring(0, 3);
                    }
                }
                super.remove(slotPos, 3);
                super.insertString(slotPos, slotText, null);
            } else if (numSlot == 4) { // slash slot
                // The prefix slot ignores onlyDigits and is always cut or padded to 2,
                // left-aligned: "8" becomes "8 ".
                int slotPos = numSlot*4;
                if (slotText.length() == 1) {
                    slotText = slotText + " ";
                } else if (slotText.length() > 2) {
                    slotText = slotText.substring(0, 2);
                }
                super.remove(slotPos, 2);
                super.insertString(slotPos, slotText, null);
            }
        }

        /**
         * Gets the specified slot
         * @param numSlot the num of the slot to get (x.x.x.x/y => 0,1,2... )
         * @return contents of slot from document
         * @exception javax.swing.text.BadLocationException
         */
        public String getSlot(int numSlot) throws BadLocationException {
            // Returns the slot with its padding, so callers trim. Slot numbers outside 0 to 4 give
            // an empty string.
            String text = "";
            if (numSlot <= 3) {
                text =  getText(4*numSlot, 3);
            } else if (numSlot == 4) {
                text = getText(4*numSlot, 2);
            }
            return text;
        }

        /**
         * This method fills an empty slot with '0' and re-pads the slot text
         * @param numSlot the number of the slot to prefill
         *                   0,1,2,.. (for x.x.x.x/y)
         * @exception javax.swing.text.BadLocationException
         */
        public void fixSlot(int numSlot) throws BadLocationException {
            String slotText = (getSlot(numSlot).trim());
            if (slotText.equals("")) {
                // An empty slot becomes "0", so replaceSlot always receives at least one
                // character.
                slotText = "0";
            }
            replaceSlot(numSlot, slotText, true);
        }

        /**
         * select the specified slot
         * @param numSlot the slot to select
         * @exception javax.swing.text.BadLocationException
         */
        public void selectSlot(int numSlot) throws BadLocationException {
            if (numSlot <= 3) {
                // The selection covers only the digits, not the following marker.
                theField.select(numSlot*4, numSlot*4 + 3);
            } else if (numSlot == 4) {
                theField.select(numSlot*4, numSlot*4 + 2);
            }
        }

        private int curSlot(int pos) {
            // Offset 15, the slash, counts as slot 3, and offsets 16 and 17 count as slot 4.
            return (pos/4);
        }

        private int nextMarker(int currSlot) {
            int sel = 0;
            if (currSlot <= 3) {
                // Slot n ends at the marker at 4n + 3, that is 3, 7, 11 or 15. The prefix slot has
                // no marker and ends at the document end, 18.
                sel = (currSlot + 1)*4 - 1;
            } else {
                sel = 18;
            }
            return sel;
        }
    }
} // EO CIPTextFieldWithSlash class
