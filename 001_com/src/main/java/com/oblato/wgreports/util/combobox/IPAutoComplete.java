/*
 * Specialises IPComboBox for IPv4 entry, with a space-padded placeholder in the form "   .   .   .
 * ". Its setDocument() override installs AutoCompleteIPDocument, which filters typed characters
 * into at most four octets of up to three digits each and inserts dots on its own. After an edit
 * that leaves no digit to the right of the caret, it completes the text from the history model or
 * pads it back out with placeholder segments. Validity checks and formatting delegate to IpHelper.
 * The document reads and clears the inherited typedDeleteKey flag that the base class's key
 * listener sets.
 */
package com.oblato.wgreports.util.combobox;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IPAutoComplete extends IPComboBox {
    
    public IPAutoComplete() {
        super();
    }

    public IPAutoComplete(Object[] items) {
        super(items);
    }

    public IPAutoComplete(SortedComboBoxModel md) {
        super(md);
    }

    public boolean setNoneZeroIPAddress(String ip) {
        String addr = null;
        // check to make sure ip address is valid
        if (this.isValidAddress(ip)) {
            addr = ip.trim();
            if (addr.equals("0.0.0.0") || (IpHelper.isValidHost(addr) == false)) {
                addr = null;                
            }
        }
            
        // addr is non-null here only when every check above passed, so this branch covers all
        // failures.
        if (addr == null || addr.length()==0) {
            this.clearIPAddress();
            return false;
        }
        this.addItem(ip);
        this.setSelectedItem(ip);
        textComp.setText(ip);
        return true;
    }

    /**
     * True only for non-empty trimmed text that IpHelper.isValidIp accepts.
     */
    public boolean hasValidData() {
        String str = textComp.getText().trim();
        return ((str.length() > 0) && IpHelper.isValidIp(str));
    }

    public boolean isValidAddress(String ipStr) {
        if (ipStr == null) 
            return false;
        if (IpHelper.isValidIp(ipStr.trim())) 
            return true;
        return false;
    }

    /**
     * Counts as empty either when the text is blank or when it is a substring of the placeholder.
     * For example, "   ." and the full placeholder both count as empty.
     */
    public boolean isEmpty() {
        String str = textComp.getText();
        return ((str.trim().length() == 0) || (EMPTY_IP_HOLDER.contains(str)));
    }

    /**
     * setText() inserts the placeholder at offset 0 as one multi-character string. The document
     * passes such an insert through unfiltered.
     */
    public void clearIPAddress() {
        textComp.setText(EMPTY_IP_HOLDER);
    }


    /**
     * Shows the placeholder only when the editor is blank, so existing text is kept.
     */
    protected void setIPHolder() {
        if (textComp.getText().trim().length() == 0) 
            textComp.setText(EMPTY_IP_HOLDER);
    }
    
    protected void setDocument() {
        textComp.setDocument(new AutoCompleteIPDocument());
    }

    /**
     * Round-trips the text through IpHelper's integer form to get its canonical string. If
     * IpHelper throws IpHelperException, the input is returned unchanged.
     */
    protected String formatIP(String ipStr) {
        try {
            int ipInt = IpHelper.toInt(ipStr.toString());
            return IpHelper.toString(ipInt);
        } catch(IpHelperException ex) {
            return ipStr;
        } 
    }
    
    class AutoCompleteIPDocument extends PlainDocument {

        public void insertString(int offset, String str, AttributeSet a)
            throws BadLocationException {

            // Filtering applies to non-empty inserts that are either single characters or not at
            // offset 0. Multi-character inserts at offset 0, as done by setText() and the
            // placeholder reset, go in verbatim.
            if ((!(str == null || str.length() == 0)) && ((offset != 0) || (str.length() == 1))) {
                String word = getText(0, this.getLength());

                // Everything from the first space onward is placeholder padding and is dropped
                // before filtering. The offset is pulled back if it lay inside that padding.
                // Example: "192.   .   .   " with an offset of 5 becomes "192" with an offset of
                // 3.
                int idx = word.indexOf(" ");
                if (idx != -1) {
                    super.remove(idx, word.length()-idx);
                    if (idx < offset) 
                        offset = idx;
                }

                word = getText(0, this.getLength());
                
                // aCount is the number of digits in the octet before the caret, and bCount is the
                // number of dots before the caret.
                int aCount = 0, bCount = 0;
                for (int i=0; i < offset; i++) {
                    char ch = word.charAt(i);
                    if (Character.isDigit(ch)) {
                        aCount++;
                    }
                    else if (ch == '.') {
                        bCount++;
                        aCount = 0;
                    }
                }

                // endACount is the number of digits after the caret up to the next dot, and
                // endBCount is the number of dots after the caret. Together with aCount and bCount
                // they cap each octet at three digits and the whole address at three dots.
                int endACount = 0, endBCount = 0;
                boolean dotFound = false;
                for (int i=offset; i < word.length(); i++) {
                    char ch = word.charAt(i);
                    if (Character.isDigit(ch)) {
                        if (dotFound == false)
                            endACount++;
                    } else if (ch == '.') {
                        endBCount++;
                        dotFound = true;
                    }
                }
                
                StringBuffer sb = new StringBuffer();
                boolean next = true;
                char ch = ' ';

                int pos = 0;
                while (pos < str.length()) {
                    if (next) {
                        ch = str.charAt(pos);
                    }
                    boolean append = false;
                    if (Character.isDigit(ch)) {
                        if (aCount < 3) {
                            // A digit is dropped if the octet, counting digits on both sides of
                            // the caret, already has three.
                            if (aCount+endACount < 3) {
                                ++aCount;
                                append = true;
                            }
                        }
                        else {
                            if (bCount < 3) {
                                // octet is full: insert a dot, then handle this digit again
                                ch = '.';
                                next = false;
                                // Decrementing pos here cancels the pos++ that ends the dot's
                                // pass, so the same digit is read again after the dot. Example:
                                // "192" plus "1" at offset 3 yields ".1", giving "192.1".
                                pos--;
                                continue;
                            }
                        }
                    }
                    else if (ch == '.') {
                        // A dot is accepted only after at least one digit in the current octet,
                        // and only while the total stays at three dots or fewer. A rejected typed
                        // dot is simply skipped. A rejected auto-inserted dot ends the loop
                        // instead, dropping the rest of the input.
                        if (bCount < 3 && (aCount > 0) && (bCount+endBCount < 3)) {
                            ++bCount;
                            aCount = 0;
                            next = append = true;
                        }
                        else if (!next) {
                            break;
                        }
                    }
                    else if (ch == ' ' && str.length() == 1) {
                        append = true;
                    }
                    
                    if (append) {
                        sb.append(ch);
                    }
                    next = true;
                    pos++;
                }

                String appStr = sb.toString();
                if (appStr.length() != 0) {
                    super.insertString(offset, appStr, a);
                }

                word = getText(0, this.getLength());
                boolean found = false;
                // Completion runs only when no digit remains to the right of the inserted text, so
                // editing the middle of an address leaves the tail alone.
                for (int i= offset + appStr.length(); i < word.length(); i++) {
                    if (Character.isDigit(word.charAt(i))) {
                        found = true;
                        break;
                    }
                }
                if (found == false) {
                    autoCompleteStr(offset + appStr.length(), a);
                }
            }
            else {
                super.insertString(offset, str, a);
            }
        }
        
        public void remove(int offset, int len) throws BadLocationException {
            
            // With the delete flag set and a selection present, the selection is removed and then
            // one more character to its left.
            if (IPAutoComplete.this.typedDeleteKey) {
                String s = IPAutoComplete.this.textComp.getSelectedText();
                if (s != null) {
                    super.remove(offset, len);
                    if (offset > 0) {
                        --offset;
                        len = 1;
                    } else 
                        len = 0;
                }
            } 
            if (len > 0) 
                super.remove(offset, len);
            
            String word = getText(0, this.getLength());
            boolean found = false;
            for (int i= offset; i < word.length(); i++) {
                if (Character.isDigit(word.charAt(i))) {
                    found = true;
                    break;
                }
            }
            // Once no digit remains from the offset onward, the delete flag is cleared and
            // autoCompleteStr() re-completes or re-pads the text. Example: "192.168.   .   " with
            // the padding from 7 selected and Backspace pressed leaves "192.16", which
            // fillInSpaceHolder() turns into "192.16.   .   ".
            if (!found && IPAutoComplete.this.typedDeleteKey) {
                IPAutoComplete.this.typedDeleteKey = false;
                autoCompleteStr(offset, null);
            }
        }

        /**
         * Tries three outcomes in order. The first is a history entry that starts with the text,
         * whose remainder is appended and selected. The second applies when the text is part of
         * the placeholder: the full placeholder is restored with the caret at 0. Otherwise the
         * text is padded by fillInSpaceHolder(). Empty text also resets to the placeholder.
         */
        private void autoCompleteStr(int offset, AttributeSet a) throws BadLocationException {
            if ((IPAutoComplete.this.model.getSize() > 0) 
                        && IPAutoComplete.this.isShowing()) {
                IPAutoComplete.this.showPopup();
            }
            String word = getText(0, this.getLength());
            if (!(word == null || word.length() == 0)) {
                int itemIndex = IPAutoComplete.this.model.getStartsWithIndexOf(word);
                if(itemIndex != -1) {
                    String preWord = IPAutoComplete.this.model.getElementAt(itemIndex).toString();
                    int caretPos = word.length();
                    IPAutoComplete.this.textComp.setCaretPosition(caretPos);
                    super.insertString(caretPos, preWord.substring(caretPos), a);
                    IPAutoComplete.this.model.setSelectedItem(preWord);
                    IPAutoComplete.this.textComp.select(caretPos, preWord.length());
                } 
                else if (EMPTY_IP_HOLDER.indexOf(word) != -1) {
                    IPAutoComplete.this.textComp.setText(EMPTY_IP_HOLDER);
                    IPAutoComplete.this.textComp.moveCaretPosition(0);
                } else 
                    fillInSpaceHolder(offset, a);
            } else {
                IPAutoComplete.this.textComp.setText(EMPTY_IP_HOLDER);
                IPAutoComplete.this.textComp.moveCaretPosition(0);                
            }
        }

        /**
         * count is the number of dots in the text, and aCount is the number of digits in the last
         * octet. Each missing dot adds a ".   " segment, and an empty last octet gets a leading
         * space. Example: "192.168" becomes "192.168.   .   " with the padding selected. With
         * three dots already present, only that space can be added.
         */
        private void fillInSpaceHolder(int offset, AttributeSet a) throws BadLocationException {
            String word = getText(0, this.getLength());
            
            int count = 0, aCount = 0;
            for (int i=0; i < word.length(); i++) {
                char ch = word.charAt(i);
                if (Character.isDigit(ch)) {
                    aCount++;
                }
                else if (ch == '.') {
                    count++;
                    aCount = 0;
                }
            }

            if (offset == word.length() || count < 3) {
                
                StringBuffer sb = new StringBuffer();
                if (aCount == 0) 
                    sb.append(' ');
                for (int i=count; i < 3; i++) {
                    sb.append(".   ");
                }
                String addon = sb.toString();
                
                if (addon.length() > 0) {
                    int caretPos = word.length();
                    IPAutoComplete.this.textComp.setCaretPosition(caretPos);
                    super.insertString(caretPos, addon, a);
                    IPAutoComplete.this.textComp.moveCaretPosition(caretPos);
                }
            }
        }

    }
    
}
