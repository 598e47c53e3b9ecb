package com.oblato.uiutil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Holds an IPv4 address in a fixed 15-character layout: four 3-cell slots at offsets 0, 4, 8 and
 * 12, with dots at 3, 7 and 11. Every edit keeps the document exactly 15 characters long.
 */
public class IPTextField extends JTextField
implements CaretListener, ContentChangedCallback, FocusListener {
    /** Resource Loading helper **/
    static final String resourceFile = "com.oblato.uiutil.Resource";   
    static ResourceBundle res = null;
    
    //Default emptyString = (null ip)
    String emptyString = new String("   .   .   .   ");
    
    private IPDocument ipDoc = new IPDocument();
    ContentChangedCallback callback_obj;
    IPTextField theField;
    
    // following fields are localized fields -------------------------------------
    private static String fontNameOfDocumentText = "Courier";

    public IPTextField() {
        super();
        this.setDocument(ipDoc);
        this.setFont(new Font(fontNameOfDocumentText, Font.PLAIN, 12));
        this.setDocumentText(emptyString);
        this.addCaretListener(this);
        this.addFocusListener(this);
        theField = this;
    }
    
    /**
     * Sets the font and sizes the field to fit a full ip address
     * ("255.255.255.255") in that font.
     * @param font the font 
     */
    public void setFont(Font font) {
		FontMetrics metrics = this.getFontMetrics(font);
		// Sized for the widest address. With pad 2 the field gets 8 extra pixels of width and 4 of
		// height.
		int w = metrics.stringWidth("255.255.255.255");
		int h = metrics.getHeight();
		super.setFont(font);
		int pad = 2;
		w+=pad*4;
		h+=pad*2;
		setMinimumSize(new Dimension(w, h));
		setPreferredSize(new Dimension(w, h));
    }


    public IPTextField(String ip) {
        this();
        this.setText(ip);
    }
    
    /**
     * Listeners passed here are not registered. Change notifications go through
     * setContentChangedCallback instead.
     */
    public void addDocumentListener(DocumentListener l) {
    
    }
    
    /** Are all 4 fields entered, and all legal ip # */
    public boolean isValidIp() {
        // Valid only when all four slots hold a number from 0 to 255. A minus sign cannot occur
        // because the document keeps only digits, spaces and dots.
        try {
	        for (int i=0; i < 4;i++) {
	            String slot = ipDoc.getSlot(i).trim();
	            if (slot.equals("") == true)
	                return false;
	            // An inner space such as "1 2" survives trim, so parseInt throws and the result is
	            // false.
	            int field = Integer.parseInt(slot);
	            if (field > 255)
	                return false;        
	            
	        }
        } catch (Exception e) {
			return false;
        }
        return true;
    }
    
    public static boolean isValidIp(String ip) {
        try {
	        // Space, tab, newline and dot all separate tokens, and a run of them counts once, so
	        // "1..2.3.4" passes. A null ip throws inside the try and gives false.
	        StringTokenizer st = new StringTokenizer(ip, " \t\n.");
	        if (st.countTokens() != 4)
	            return false;
	        for (int i=0; i < 4; i++) {
		        String slot = st.nextToken();
	            int field = Integer.parseInt(slot);
	            if (field < 0 || field >= 256)
	                return false;
	        }
	    } catch (Exception e) {
	    	return false;
	    }
	    return true;
    }
    
    public boolean isEmpty() {
        // True only while every slot is blank, because only then does the raw text equal the
        // template.
        return (super.getText().equals(emptyString));
    }
    
    public boolean isZero() {
    	return ((isValidIp() == true) && getIpStr().equals("0.0.0.0"));
    }
    
    public void clearIp() {
        // This goes through the unfiltered setText path, so no content-changed notification is
        // sent.
        ipDoc.setText(emptyString);
        this.setCaretPosition(0);
    }
    
    /** Get the array of ip's */
    public int[] getIp() {
        try {
            if (this.isValidIp() == false)
                return null;
            int[] res = new int[4];
            for (int i=0;i < 4; i++) {
                String slot = ipDoc.getSlot(i).trim();
                if (slot.equals(""))
                    res[i] = 0;
                else
                    res[i] = Integer.parseInt(slot);
            }
            return res;   
        } catch (BadLocationException e) {
            return null;
        }
    }
    
    /** Get the validated ip string */
    public String getIpStr() {
        if (this.isValidIp() == false)
            return null;
        int[] ip2 = this.getIp();
        String ip = "";
        for (int i=0;i < 4; i++) {
            ip += ip2[i];
            if (i != 3)
                ip += ".";
        }
        return ip;
    }
    
    /** Gets the raw text */
    public String getPlainText() {
    	return super.getText();
    }
    
    /**
     * Returns the normalized address, or null when it is incomplete, never the raw text. Use
     * getPlainText for the raw text.
     */
    public String getText() {
        return getIpStr();
    }
    
    public void setContentChangedCallback(ContentChangedCallback c) {
        callback_obj = c;
    }
    
    public String toString() {
        return getIpStr();
    }
    
    protected void setDocumentText(String t) {
        ipDoc.setText(t);
    }
    
    protected String getDocumentText() {
        return super.getText();
    }

   /*******************
    * FUNC: Needed by ContentChangedCallback interface - forward it safely
    ******************/
	public void notifyContentChanged(Object source, int operation) 
	{
		// Forward the notification over to our callback
		if(callback_obj != null)
			callback_obj.notifyContentChanged(theField, 4);
	}
    
    
   /*******************
    * FUNC: Needed by caretListener interface
    ******************/
	public void caretUpdate(CaretEvent evt)
	{
	}
    
    /*******************
     * FUNC: Needed by focusListener interface
     ******************/
	public void focusGained(FocusEvent evt) 
	{
		// An empty field puts the caret in the first slot. Otherwise everything is selected, so
		// typing replaces the address.
		if( getDocumentText().equals(emptyString) )
			setCaretPosition(0);
		else
			this.selectAll();
	}
	public void focusLost(FocusEvent evt)
	{
	}
    
    class IPDocument extends PlainDocument {
        /**
         * Uses the superclass remove and insert, so the filters below are bypassed and the text is
         * written verbatim. Failures are ignored.
         */
        public void setText(String s) {
            try {
                super.remove(0,super.getLength());
                super.insertString(0,s,null);
            } catch (Exception e) {}        
        }
        
        /** Is the range specified going to have dots inside it */
        boolean hasDotsInside(int offset, int len) {
            // offset % 4 is the position within the slot. The range counts as touching a dot once
            // position + len reaches 3, e.g. offset 6, len 1 gives 2 + 1 = 3, so true.
            if (((offset % 4) + len) < 3)
                 return false;   
            return true;
        }
        /** Removes text while keeping the fixed dotted layout of the field */
        public void remove(int offset, int len) throws BadLocationException {
            // Offset of the dot that ends this slot, e.g. offset 5 gives 7.
            int end = 4 * (offset / 4 + 1) - 1;
            // The refill is as long as the removed range, so the document stays 15 characters and
            // any removed dots come back.
            if (hasDotsInside(offset, len) == true) {
                // normal removal
                super.remove(offset,len);
                // refill with the empty template
                super.insertString(offset, emptyString.substring(offset, offset + len), null);
            }
            else {
                // Need to manually delete and move everything over
                int leng = end - offset;
                // Digits after the removed range shift left and spaces fill the right end, e.g.
                // removing offset 4, len 1 from slot "123" leaves "23 ".
                StringBuffer str = new StringBuffer(super.getText(offset,leng));
                str.delete(0, len);
                for (int i=0;i < len; i++)
                    str.append(" ");
                super.remove(offset,leng);
                super.insertString(offset, new String(str), null);
            }
            theField.notifyContentChanged(this, 4);
            theField.setCaretPosition(offset);
        }
        /** Filters the input and places it into the slots */
        public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
            // Example: offset 5 is in slot 1, whose closing dot is at 7.
            int startSlot = offset / 4;
            int slotEnd = (startSlot + 1) * 4 - 1;
            // Offset 15 is past the last slot, so anything typed there is dropped.
            if (offset >= 15)
                return;
            if (str == null)
                return;
                
            char[] input = str.toCharArray();
            StringBuffer validInput = new StringBuffer();
            for (int i=0;i < input.length;i++) {
                // Only digits, spaces and dots pass. Character.isDigit also accepts non-ASCII
                // digits.
                if (Character.isDigit(input[i]) == true
                    || input[i] == ' '
                    || input[i] == '.')
                    validInput.append(input[i]);
            }
            
            String goodInput = new String(validInput);
 
            if(goodInput.length() == 1){//input from keyboard?
            // retPos stays -1 when the keystroke changes nothing. A digit typed on a dot position
            // is not inserted; only the caret moves into the next slot.
            int retPos = -1;
            // A dot typed in a non-empty slot completes it: the slot is padded, the caret jumps
            // past the dot, and a filled next slot is selected for overwriting. In the last slot
            // the caret stays where it is. A dot in an empty slot, or a single space, changes
            // nothing.
            if( goodInput.equals(".") && getSlot(startSlot).trim().equals("") == false ){
           	  //Check end line char
           	  if( slotEnd < 15 ){
           		  //Check: at least 1 digit valid
           		  if( getSlot(startSlot).trim().equals("") )
           			  return;
           		  retPos = slotEnd + 1;
           		  fixSlot(startSlot);
           		  theField.setCaretPosition(retPos);
           		  theField.notifyContentChanged(this, 4);
           		  if( getSlot(startSlot+1).trim().equals("") == false )//next slot not empty?
           			  selectSlot(startSlot+1);//select it
           		  return;
           	  }
           	  else//End of=Invalid
           		  retPos = offset;
             }//endif: dot/num-- Dot Check
             else if (Character.isDigit(goodInput.charAt(0)) ){
                //Is this in the middle of the line?
                if( offset >= startSlot*4 + 3 ){
                   //right side of line -- just go to next slot
                   retPos = slotEnd + 1;
                } else {
                    //middle of line
                    StringBuffer line = new StringBuffer(getSlot(startSlot));
                    //do 1 pos inc
                    line.insert(offset-startSlot*4, goodInput);
                    //strip the spaces from the slot
                    StringBuffer lineOut = new StringBuffer();
                    for(int i=0;i<line.length();i++)
                       if( line.charAt(i) != ' ' )
                          lineOut.append(line.charAt(i));
                    
                    // The digit goes in at the caret and spaces are removed. The slot is then
                    // stored left-aligned and cut to 3 characters, so typing "9" at position 1 of
                    // "123" gives "192".
                    replaceSlot(startSlot, lineOut.toString(), false);
                    
                    //left or right char has been added?
					boolean addedLeft = false;
					// A leading space is stripped, which shifts the digits left by one. The caret
					// then stays at offset, just after the new digit, e.g. "1" at position 2 of "
					// 5 " gives "51 " with the caret at 2.
					if(line.length() > 0){
						if (line.charAt(0) == ' ')
							addedLeft = true;
					}
                    if( addedLeft )
                       retPos = offset;
                    else
                       retPos = offset + 1;
                }//end middle
             }
             if( retPos >= 0 ){
                theField.setCaretPosition(retPos);
                theField.notifyContentChanged(this, 4);
             }
           return;
           }//endif: single char input
            
            // Multi-character input (cut/paste): fill the slots token by token
            StringTokenizer st = new StringTokenizer(new String(goodInput), " .");
            // Each token fills one slot from the current one onward. Tokens beyond slot 3 are
            // dropped, and input made only of separators changes nothing.
            int cTokens = st.countTokens();
            // Keep looping, starting with the current slot, for how many tokens there are
            if (cTokens > 0) {
                while (st.hasMoreTokens() == true && startSlot < 4)
                    replaceSlot(startSlot++, st.nextToken(), true);
                // Paste reports operation 0, but notifyContentChanged forwards 4 either way.
                theField.notifyContentChanged(this, 0);
            }
            // The caret returns to the start only for exactly four tokens, e.g. a full address
            // passed to setText.
            if (cTokens == 4) {//set CarPos
                theField.setCaretPosition(0);
            }
        }
        
        /** replaces slot; if pad is true the value is right-aligned with leading spaces, otherwise left-aligned */
        private void replaceSlot(int slotnum, String val, boolean pad) throws BadLocationException {
            // val must be non-empty. After padding or cutting it is 3 characters, which keeps the
            // dots at their offsets, e.g. with pad "5" becomes " 5 " and "12" becomes " 12";
            // without pad "5" becomes "5  ".
            int start = slotnum * 4;
            // Set to proper length
            if (pad == true) {
                if (val.length() == 1)
                    val = " " + val + " ";
                else if (val.length() == 2)
                    val = " " + val;
                else if (val.length() > 3) {
                    val = val.substring(0,3);
                }
            } else {
                if (val.length() == 1)
                    val = val + "  ";
                else if (val.length() == 2)
                    val = val + " ";
                else if (val.length() > 3)
                    val = val.substring(0,3);
            }
            // Now we can replace the slot
            super.remove(start, 3);
            super.insertString(start, val, null);
        }
        
        public String getSlot(int slotnum) throws BadLocationException {
            // Valid for slots 0-3 only. Slot 4 reads past the end and throws BadLocationException.
            return getText(slotnum * 4 ,3);
        }
        
        public void fixSlot(int slotnum) throws BadLocationException {
						// An empty slot becomes "0", so moving past it leaves a number.
						String ns = getSlot(slotnum).trim();
          	if( ns.equals("") )
          			ns = "0";
          	replaceSlot(slotnum, ns, true);
				}
        
        public void selectSlot(int slotnum) throws BadLocationException {
            theField.select(slotnum*4, slotnum*4 + 3);    
        }
        
        public boolean isOnDot(int offset) {
            // True for the dots at 3, 7 and 11. Offset 15 is the end of the text, not a dot.
            return (offset % 4) == 3
                     && offset != 15;
                     
        }
        
        
    }
    
   // ///// Localization of UI strings here ////////////////////////
   static {
   	// Runs after the static field initializers above, so a localized font name replaces "Courier".
   	// On any failure the default stays.
   	try {
    	res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {    		
			System.out.println(t);
		}
   }
    private static void initLocalization() {
        String strRes = null;
        try {
        	    strRes = LocalizeUtils.getResStr(res, "IPTextField.ui.fontNameOfDocumentText");
            if (strRes != null)
                fontNameOfDocumentText = strRes;
        } catch (Throwable t) {
            t.printStackTrace();
            System.out.println(t);
        }
    }
}
