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

import org.apache.log4j.Logger;

/**
 * Text field for entering an IP address with a slash mask, laid out in fixed
 * slots ("   .   .   .   /  ").
 */

public class IPwithSlashTextField extends JTextField implements
    CaretListener, ContentChangedCallback, FocusListener {
   static Logger logger = Logger.getLogger(IPwithSlashTextField.class);

   /**
    * Fixed 18-character template: octet slots start at offsets 0, 4, 8 and 12 (three characters
    * each), dots sit at 3, 7 and 11, the slash at 15, and the two mask characters at 16 and 17.
    */
   private final String emptyString = new String("   .   .   .   /  ");
   private final IPDocument ipDoc = new IPDocument();
   private final IPwithSlashTextField theField;
   private ContentChangedCallback callback;

   /**
    * Create an empty SlashIP text field
    */
   public IPwithSlashTextField() {
      // The document must be installed before setDocumentText, which writes through ipDoc;
      // IPDocument.setText never touches theField, so it can run before theField is assigned.
      setDocument(ipDoc);
      setFont(new Font("Courier", Font.PLAIN, 12));
      setDocumentText(emptyString);
      addCaretListener(this);
      addFocusListener(this);
      theField = this;
   }

   /**
    * Create a populated SlashIP text field
    * 
    * @param str a string with the right format
    */
   public IPwithSlashTextField(String str) {
      this();
      setText(str);
   }

   /**
    * Set the desired font for the IP field.
    * 
    * @param f font
    */
   public void setFont(Font f) {
      FontMetrics fontMetrics = getFontMetrics(f);
      // Sized for the widest value plus 8 px of width and 4 px of height, so any valid address
      // fits without scrolling.
      int ipFormatWidth = fontMetrics.stringWidth("255.255.255.255/32");
      int ipHeight = fontMetrics.getHeight();
      super.setFont(f);
      setMinimumSize(new Dimension(ipFormatWidth + 8, ipHeight + 4));
      setPreferredSize(new Dimension(ipFormatWidth + 8, ipHeight + 4));
   }

   /**
    * Listeners passed here are dropped; changes are reported only through
    * setContentChangedCallback.
    */
   public void addDocumentListener(DocumentListener l) {
      // do nothing
   }

   /**
    * Check if the whole IP is valid or not.
    * 
    * @return true if the IP is valid and false otherwise
    */
   public boolean isValidSlashIp() {
      try {
         for (int i = 0; i < 4; i++) {
            String intStr = ipDoc.getSlot(i).trim();
            // A slot with an inner blank, such as "1 2", makes parseInt throw, so the catch
            // reports it as invalid.
            if (intStr.equals("") || Integer.parseInt(intStr) > 255)
               return false;
         }
         String intStr = ipDoc.getSlot(4).trim();
         if (intStr.equals("") || (Integer.parseInt(intStr) < 0) || (Integer.parseInt(intStr) > 32)) {
            return false;
         }

         return true;
      } catch (Exception ee) {
         return false;
      }
   }

   /**
    * Check if the passed in string is an valid slash IP.
    * 
    * @return true if the IP is valid and false otherwise
    */
   public static boolean isValidSlashIp(String ipStr) {
      try {
         // Consecutive delimiters collapse, so "10..0.0.1/24" still yields five tokens and passes.
         // A null string throws inside the try and yields false.
         StringTokenizer st = new StringTokenizer(ipStr, " \t\n./");
         if (st.countTokens() != 5)
            return false;
         for (int i = 0; i < 4; i++) {
            int val = Integer.parseInt(st.nextToken());
            if (val < 0 || val > 255)
               return false;
         }
         int val = Integer.parseInt(st.nextToken());
         if (val < 0 || val > 32)
            return false;
         return true;
      }
      catch (Exception ee) {
         return false;
      }
   }

   /**
    * Check to see if the text field is empty.
    * 
    * @return true if the field is empty and false otherwise
    */
   public boolean isEmpty() {
      // Compares raw text to the template. Deleting every digit leaves blank slots, which restores
      // the template exactly.
      return super.getText().equals(emptyString);
   }

   /**
    * Clear all the IP fields.
    */
   public void clearIp() {
      ipDoc.setText(emptyString);
      setCaretPosition(0);
   }

   /**
    * Convenience method to read out the separate numbers of the IP.
    * 
    * @return an array of integer numbers (0, 1, 2, 3)
    */
   private int[] getIpNumbs() {
      try {
         if (!isValidSlashIp())
            return null;
         int[] ipNumbs = new int[4];
         for (int i = 0; i < 4; i++) {
            String intStr = ipDoc.getSlot(i).trim();
            if (intStr.equals(""))
               ipNumbs[i] = 0;
            else
               ipNumbs[i] = Integer.parseInt(intStr);
         }
         return ipNumbs;
      }
      catch (BadLocationException ble) {
         return null;
      }
   }

   /**
    * Get the IP address typed into this text field.
    * 
    * @return the IP or null if the IP is not valid.
    */
   public String getIP() {
      if (!isValidSlashIp())
         return null;
      int[] ipNumbs = getIpNumbs();
      String IP = "";
      for (int i = 0; i < 4; i++) {
         IP += "" + ipNumbs[i];
         if (i != 3)
            IP += ".";
      }
      return IP;
   }

   /**
    * Returns null when the field is invalid or when the conversion throws.
    */
   public String getMask() {
      String mask = null;
      try {
         if (!isValidSlashIp())
            return null;
         int netmaskInt = 0;
         String intStr = ipDoc.getSlot(4).trim();
         if (intStr.equals(""))
            netmaskInt = 0;
         else
            netmaskInt = Integer.parseInt(intStr);
         mask = IpHelper.toString(IpHelper.slashToNetmask(netmaskInt));

      }
      catch (Throwable t) {
      }

      return mask;
   }

   public String getPlainText() {
      return super.getText();
   }

   /**
    * Overridden
    * 
    * @see javax.swing.text.JTextComponent#getText()
    */
   public String getText() {
      // Always returns null; callers must use getPlainText or getIP.
      return null;
   }

   public void setContentChangedCallback(ContentChangedCallback cb) {
      callback = cb;
   }

   public String toString() {
      return getPlainText();
   }

   protected void setDocumentText(String s) {
      ipDoc.setText(s);
   }

   protected String getDocumentText() {
      return super.getText();
   }

   class IPDocument extends PlainDocument {
      public void setText(String str) {
         try {
            // Calls PlainDocument directly, bypassing the slot-aware overrides below, so str must
            // already follow the 18-character layout.
            super.remove(0, super.getLength());
            super.insertString(0, str, null);
         }
         catch (Exception ex) {
            ex.printStackTrace();
         }
      }

      /**
       * See if we have magic markers ('./') sitting around in the part of the text field that is about to be deleted.
       * 
       * @param offset start of the deleted range
       * @param len length of the deleted range
       */
      boolean hasMarkersInside(int offset, int len) {
         int slot = curSlot(offset);
         if (slot <= 3) { // an IP address
            // True only when the range stays within the three digit columns of one octet. For
            // example, offset 5 with length 1 gives 1 + 1 = 2 < 3, so no marker is hit.
            if ((offset % 4) + len < 3)
               return false;
         } else if (slot == 4) { // the mask
            if ((offset % 4) + len < 2)
               return false;
         }
         return true;
      }

      public void remove(int start, int len) throws BadLocationException {
         int slot = curSlot(start);
         int nextMarkerPos = nextMarker(slot);
         if (hasMarkersInside(start, len)) {
            super.remove(start, len);
            // The range crosses a separator, so it is refilled from the template. This keeps the
            // length at 18 and the dots and slash in place.
            super.insertString(start, emptyString.substring(start, start + len), null);
         } else {
            // Within one slot, the characters after the range shift left and the slot is padded
            // with blanks. For example, deleting offset 1 of "123" gives "13 ".
            int numChars = nextMarkerPos - start;
            StringBuffer strb = new StringBuffer(super.getText(start, numChars));
            strb.delete(0, len);
            for (int i = 0; i < len; i++)
               strb.append(" ");
            super.remove(start, numChars);
            super.insertString(start, new String(strb), null);
         }
         theField.notifyContentChanged(this, 4);
         theField.setCaretPosition(start);
      }

      public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
         // Offset 18 is past the mask, so nothing is accepted there.
         if (str == null || offset >= 18)
            return;
         int slot = curSlot(offset);
         int nextMarkerPos = nextMarker(slot);
         char[] chars = str.toCharArray();
         StringBuffer strb = new StringBuffer();
         for (int i = 0; i < chars.length; i++) {
            if (Character.isDigit(chars[i]) || chars[i] == ' ' || chars[i] == '.' || chars[i] == '/')
               strb.append(chars[i]);
         }

         // Handle one-key-at-time situation.
         if (str.length() == 1) {
            int caretPos = -1;
            char c = str.charAt(0);
            // If a period or forward slash is typed
            if (c == '.' && slot <= 2 && !getSlot(slot).trim().equals("")) {
               caretPos = nextMarkerPos + 1;
               fixSlot(slot);
               theField.setCaretPosition(caretPos);
               theField.notifyContentChanged(this, 4);
               // Select the next slot
               if (!getSlot(slot + 1).trim().equals(""))
                  selectSlot(slot + 1);
               return;
            } else if (c == '/' && slot == 3 && !getSlot(slot).trim().equals("")) {
               caretPos = nextMarkerPos + 1;
               fixSlot(slot);
               theField.setCaretPosition(caretPos);
               theField.notifyContentChanged(this, 4);
               // Select the next slot
               if (!getSlot(slot + 1).trim().equals(""))
                  selectSlot(slot + 1);
               return;
            }
            if (Character.isDigit(c)) {
               // Do not let user type more than 3 digits in a slot
               if (slot <= 3 && offset >= (slot * 4) + 3) {
                  caretPos = nextMarkerPos + 1;
               }
               // Insert the char into the current slot
               else if (slot <= 3) {
                  StringBuffer tmpstr = new StringBuffer(getSlot(slot));
                  // The slot now holds four characters. Blanks are stripped, and replaceSlot then
                  // truncates the result to three.
                  tmpstr.insert(offset - (4 * slot), c);
                  StringBuffer newtmpstr = new StringBuffer();
                  for (int i = 0; i < tmpstr.length(); i++) {
                     if (tmpstr.charAt(i) != ' ')
                        newtmpstr.append(tmpstr.charAt(i));
                  }
                  replaceSlot(slot, newtmpstr.toString(), false);
                  boolean sticky = false;
                  // A leading blank disappears when blanks are stripped, so the text shifts left
                  // by one. Keeping the caret at offset still leaves it just after the typed
                  // digit.
                  if(tmpstr.length() > 0 && tmpstr.charAt(0) == ' ')
                     sticky = true;
                  if(sticky)
                     caretPos = offset;
                  else
                     caretPos = offset + 1;
               }
               // Insert the char into the mask
               else if (slot == 4) {
                  StringBuffer tmpstr = new StringBuffer(getSlot(slot));
                  tmpstr.insert(offset - (4 * slot), c);
                  StringBuffer newtmpstr = new StringBuffer();
                  for (int i = 0; i < tmpstr.length(); i++) {
                     if (tmpstr.charAt(i) != ' ')
                        newtmpstr.append(tmpstr.charAt(i));
                  }
                  replaceSlot(slot, newtmpstr.toString(), false);
                  caretPos = offset + 1;
               }
            }
            // Ignore non-digit chars
            if (caretPos >= 0) {
               theField.setCaretPosition(caretPos);
               theField.notifyContentChanged(this, 4);
            }
            return;
         }
         // Handle cutting and pasting. Populate slots starting at the current
         // slot.
         StringTokenizer st = new StringTokenizer(new String(strb), " ./");
         int numSlots = st.countTokens();
         if (numSlots > 0) {
            while (st.hasMoreTokens() && slot < 5) {
               String token = st.nextToken();
               replaceSlot(slot++, token, true);
            }
            theField.notifyContentChanged(this, 0);
         }
         // The caret returns to the start only when a full address and mask were supplied.
         if (numSlots == 5)
            theField.setCaretPosition(0);
      }

      private void replaceSlot(int slot, String token, boolean pad) throws BadLocationException {
         if (slot <= 3) { // an IP address
            int startpos = slot * 4;
            if (pad) {
               // Pasted octets are padded on the left: "5" becomes " 5 " and "12" becomes " 12".
               // Typed octets are left-aligned.
               if (token.length() == 1)
                  token = " " + token + " ";
               else if (token.length() == 2)
                  token = " " + token;
               else if (token.length() > 3)
                  token = token.substring(0, 3);
            } else {
               if (token.length() == 1)
                  token = token + "  ";
               else if (token.length() == 2)
                  token = token + " ";
               else if (token.length() > 3)
                  token = token.substring(0, 3);
            }
            super.remove(startpos, 3);
            super.insertString(startpos, token, null);
         } else if (slot == 4) { // mask
            int startpos = slot * 4;
            if (token.length() == 1)
               token = token + " ";
            else if (token.length() > 2)
               token = token.substring(0, 2);
            super.remove(startpos, 2);
            super.insertString(startpos, token, null);
         }
      }

      public String getSlot(int slot) throws BadLocationException {
         String token = "";
         if (slot <= 3) { // an IP address
            int startpos = slot * 4;
            token = getText(startpos, 3);
         } else if (slot == 4) { // mask
            int startpos = slot * 4;
            token = getText(startpos, 2);
         }
         return token;
      }

      /**
       * replace the slot with a valid IP number (no spaces)
       */
      public void fixSlot(int slot) throws BadLocationException {
         // An empty slot becomes "0", so completing an octet never leaves it blank.
         String token = getSlot(slot).trim();
         if (token.equals(""))
            token = "0";
         replaceSlot(slot, token, true);
      }

      public void selectSlot(int slot) throws BadLocationException {
         if (slot <= 3) { // an IP address
            int startpos = slot * 4;
            theField.select(startpos, startpos + 3);
         } else if (slot == 4) { // mask
            int startpos = slot * 4;
            theField.select(startpos, startpos + 2);
         }
      }

      /**
       * Offsets 16 and 17 map to slot 4, the mask.
       */
      private int curSlot(int c) {
         return c / 4;
      }

      /**
       * Return the position of the next marker/position in the line for the given slot.
       * 
       * @param slotNo slot index
       * @return position of the marker following the slot, or the end of the line for the mask
       */
      private int nextMarker(int slotNo) {
         int nextMarker = 0;
         if (slotNo <= 3) { // an IP address
            nextMarker = (((slotNo + 1) * 4) - 1);
         } else { // the mask
            nextMarker = 18;
         }
         return nextMarker;
      }
   }

   public void caretUpdate(CaretEvent e) {
   }

   // overridden method of ContentChangedCallback
   public void notifyContentChanged(Object source, int type) {
      if (callback != null)
         callback.notifyContentChanged(this, 4);
   }

   // overridden method of FocusListener
   public void focusGained(FocusEvent e) {
      if (getDocumentText().equals(emptyString))
         setCaretPosition(0); // start at the beginning of the field
      else
         selectAll();
   }

   // overridden method of FocusListener
   public void focusLost(FocusEvent e) {
      // empty
   }
}
