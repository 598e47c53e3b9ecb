package com.oblato.vpm.ui.util.combobox;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.ui.util.UIUtils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This class implements auto-complete for user entry of IP Addresses.
 * The entered field has format W.X.Y.Z, i.e.,
 * 4 sets of numbers separated by (.) dots. Note that each set can have up to 3 number only.
 *
 */
public class IPAutoComplete extends IPComboBox {
  /**
   * Constructs an auto-complete IP Address field with no data.
   */
  public IPAutoComplete() {
    super();
  }

  /**
   * Constructs an auto-complete IP Address field with a given data list.
   *
   * @param list data list.
   */
  public IPAutoComplete(final Object[] list) {
    super(list);
  }

  /**
   * Constructs an auto-complete IP Address field with a given data model.
   *
   * @param model data model.
   */
  public IPAutoComplete(SortedComboBoxModel model) {
	super(model);
  }

  /**
   * Sets an IP address with non zero value. If <code>address</code>
   * is a valid IP Address with a non-zero counterpart, it is added,
   * selected and shown. Otherwise, the field is cleared.
   *
   * @param address an IP address to be set.
   * @return <code>true</code> if the address was set, <code>false</code> otherwise.
   */
  public boolean setNoneZeroIPAddress(String address) {
    // Verify the IP address
    //
    String nonZeroAddress = null;    
    // The address must pass isValidAddress before UIUtils.nonZeroIP is asked. An invalid address,
    // or a null or empty result, resets the field to the placeholder and returns false.
    if (isValidAddress(address)) {
      nonZeroAddress = UIUtils.nonZeroIP(address);
    } 
    if (nonZeroAddress == null || nonZeroAddress.length() == 0) {
      clearIPAddress();
      return false;
    } else {
      // The original address, not nonZeroAddress, is what gets added, selected and shown.
      addItem(address);
      setSelectedItem(address);
      textComp.setText(address);
      return true;
    }
  }

  /**
   * Validates this component.<br/>
   *
   * @return <codE>true</code> if the component data, the input field,
   * is a non-empty valid IP address, <code>false</code> otherwise
   */
    @Override
  public boolean hasValidData() {
    String data = textComp.getText().trim();
    return data.length() > 0 && IpHelper.isValidIp(data);
  }

  /**
   * Checks if the given address is a valid IP addess, i.e. a usable
   * host IP address.
   *
   * @return <codE>true</code> if the given value is a valid IP Address,
   * <code>false</code> otherwise
   */
  public boolean isValidAddress(String value) {
    // A null result from isUsableHostIP means the address is usable; any other result rejects it.
    return value != null && IpHelper.isUsableHostIP(value) == null;
  }

  /**
   * Determines if the IP address entry field is empty or not.
   *
   * @return <code>true</code> if the IP address field is blank
   * or its value is part of the empty IP holder; <code>false</code> otherwise.
   */
  public boolean isEmpty() {
    String data = textComp.getText();
    int len = data.trim().length();
    // Untrimmed text that is any substring of EMPTY_IP_HOLDER counts as empty, including a
    // placeholder that is partly deleted.
    return len == 0 || EMPTY_IP_HOLDER.indexOf(data) != -1;
  }

  /**
   * Resets an IP Address to the empty IP holder.
   */
  public void clearIPAddress() {
	textComp.setText(EMPTY_IP_HOLDER);
  }

  /**
   * Sets IP holder if the field is empty.
   */
  protected void setIPHolder() {
    String data = textComp.getText().trim();
    if (data.length() == 0 ) {
      textComp.setText(EMPTY_IP_HOLDER);
    }
  }
  
  /**
   * @see IPComboBox#setDocument()
   * Overriding that one.
   */
  protected void setDocument() {
	textComp.setDocument(new AutoCompleteIPDocument());
  }

  protected String formatIP(String ip) {
	try {
      // An address that parses is rewritten through its int form. One that does not parse is
      // returned unchanged.
      return IpHelper.toString(IpHelper.toInt(ip.toString()));
  	}
  	catch (IpHelperException ipe) {
      return ip;
  	}
  }

  /**
   * Subclass of PlainDocument that supports auto-completion 
   * of IPAddress being entered into a Document.
   */
  class AutoCompleteIPDocument extends PlainDocument {
    /**
     * Overrides the insertString() method of PlainDocument.
     * This method attempt to auto-complete the string being entered.
     *
     * @param offset of the insertion.
     * @param str the string to be inserted.
     * @param attr attribute of the text to be inserted.
     * @exception BadLocationException
     * @see javax.swing.text.PlainDocument#insertString(int, String, AttributeSet)
     */
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
      // Multi-character inserts at offset 0, such as setText of a whole address or the
      // placeholder, bypass filtering and completion.
      if (str == null || str.length() == 0 || (offset == 0 && str.length() > 1)) {
        super.insertString(offset, str, attr);
        return;
      }

      // Remove everything from the first space on
      String current = getText(0, getLength());
      // Placeholder padding always starts at the first space, so it is stripped before counting.
      // The caret offset is clamped to the new end.
      int posOfSpace = current.indexOf(" ");
      if (posOfSpace != -1) {
        super.remove(posOfSpace, current.length() - posOfSpace);
        if (posOfSpace < offset) {
          offset = posOfSpace;
        }
      }

      boolean typeFirstDigit = true;
      String currentContent = getText(0, getLength());
      char c;
      // The digit count covers only the current octet, because it is reset at each dot before the
      // caret.
      int numDigitBeforeOffset = 0;
      int numDotBeforeOffset = 0;
      // Find how many digits and dots before caret
      for (int idx = 0; idx < offset; ++idx) {
        c = currentContent.charAt(idx);
        if (Character.isDigit(c)) {
          numDigitBeforeOffset++;
        } else if (c == '.') {
          numDotBeforeOffset++;
          numDigitBeforeOffset = 0;
        }
      }
      
      // Digits after the caret are counted only up to the next dot, which is the rest of the
      // current octet. Dots are counted to the end.
      int numDigitAfterOffset = 0;
      int numDotAfterOffset = 0;
      boolean typedDot = false;
      // Find how many digits and dots after caret
      for (int idx = offset; idx < currentContent.length(); ++idx) {
        c = currentContent.charAt(idx);
        if (Character.isDigit(c)) {
          if (!typedDot) {
            numDigitAfterOffset++;
          }
        } else if (c == '.') {
          numDotAfterOffset++;
          typedDot = true;
        }
      }

      // Filter out non digits and dots trying to be inserted
      StringBuffer sbuff = new StringBuffer();
      c = ' ';
      // A digit is kept only while its octet stays at 3 digits or fewer. A dot is kept only after
      // at least one digit, and only while the total stays at 3 dots. Any other character is
      // dropped.
      for (int idx = 0; idx < str.length(); ) {
        if (typeFirstDigit) {
          // Only read in if this is the first try
          c = str.charAt(idx);
        }
        boolean append = false;
	    if (Character.isDigit(c)) {
	      int numDigitDefault = 3;
	      if (numDigitBeforeOffset < numDigitDefault) {
	        if (numDigitBeforeOffset + numDigitAfterOffset < 3) {
              append = true;
              numDigitBeforeOffset++;
	        }
	      } else if (numDotBeforeOffset < 3) {
	        // insert a dot first, then step back to re-read this digit
	        c = '.';
    	    // With 3 digits before the caret, a dot is inserted first. idx-- with continue,
    	    // followed by the dot pass's idx++, lands back on the same digit. Example: "192" plus
    	    // typed "1" gives "192.1".
    	    typeFirstDigit = false;
    	    idx--;
	        continue;
	      }
	    } else if (c == '.') {
	      // If an auto-inserted dot cannot be placed, filtering stops and the digit is dropped.
	      if (numDotBeforeOffset < 3 && 
	          numDigitBeforeOffset > 0 &&
	          (numDotBeforeOffset + numDotAfterOffset < 3)) {
	        append = true;
            numDotBeforeOffset++;
            numDigitBeforeOffset = 0;
            typeFirstDigit = true;
	      } else if (typeFirstDigit == false) {
	        // if previous input is not a valid digit, check the next one
	        break;
	      }
	    } else if (c == ' ' && str.length() == 1) {
          // A lone space is accepted only as a single-character insert.
          append = true;
        }
	    if (append) {
	      sbuff.append(c);
	    }
	    idx++;
	  }
	  String newInput = sbuff.toString();
	  
	  if (newInput.length() != 0) {
        super.insertString(offset, newInput, attr);
	  }
	  
	  // Skip auto-complete if digits remain after the inserted text.
	  String wholeString = getText(0, getLength());
	  // When digits follow the inserted text, the user is editing inside an address, so completion
	  // is skipped.
	  for (int idx = offset + newInput.length(); idx < wholeString.length();) {
		char oneChar = wholeString.charAt(idx);
	    if (Character.isDigit(oneChar)) {
	      return;
		}
	    // otherwise, need to auto complete anyway.
	    idx++;
	  }
	  autoCompleteStr(offset + newInput.length(), attr);
    } 

    /**
     * Overrides the remove() method of PlainDocument.
     * This method attempt to auto-complete the string when the user deletes a character.
     * 
     * @param offset the starting offset.
     * @param length the number of characters to remove.
     * 
     * @see javax.swing.text.PlainDocument#remove(int, int)
     */
    public void remove(int offset, int length) throws BadLocationException {
	  // Deleting with a selection removes the selection and then one more character to its left,
	  // or nothing more at offset 0.
	  if (typedDeleteKey && textComp.getSelectedText() != null) {
		super.remove(offset, length);
	    if (offset > 0) {
	      offset--;
	      length = 1;
	    }  else {
          length = 0;
	    }
	  }
	  
	  if (length > 0) {
        super.remove(offset, length);
	  } 

      // Don't perform auto-complete if the left over string still has digit
      String wholeString = getText(0, getLength());
      for (int idx = offset; idx < wholeString.length();) {
		char oneChar = wholeString.charAt(idx);
	    if (Character.isDigit(oneChar)) {
	      typedDeleteKey = false;
	      return;
		}
	    // otherwise, need to auto complete anyway.
	    idx++;
	  }
		
	  // Only user deletions trigger completion. Programmatic removals leave the text as it is.
	  if (typedDeleteKey) {
	  	typedDeleteKey = false;
        autoCompleteStr(offset, null);
	  }
    }
    
    /**
     * Function that's called to start the auto complete. 
     */
    private void autoCompleteStr(int offset, AttributeSet attr) throws BadLocationException {
      if (model.getSize() > 0 && isShowing()) {
        showPopup();
      }
    
      // lookup and select a matching item
      String currentContent = getText(0, getLength());
      // An emptied field is reset to the placeholder with the caret at 0.
      if (currentContent == null || currentContent.length() == 0) {
        textComp.setText(EMPTY_IP_HOLDER);
        textComp.moveCaretPosition(0);
        return;
      }

      int index = model.getStartsWithIndexOf(currentContent);

      // if a matching occured
      if (index != -1) {
        String selected = model.getElementAt(index).toString();
        int length = currentContent.length();
        textComp.setCaretPosition(length);
        // super.insertString bypasses this document's filter, so the completion tail is not
        // subject to the octet limits. select() leaves the tail highlighted so further typing
        // replaces it.
        super.insertString(length, selected.substring(length), attr);
        model.setSelectedItem(selected);
        textComp.select(length, selected.length());
      } 
      // do the null possibilities to fill the left/right
      else {
         // Text that is part of the placeholder means the user is clearing the field.
         if (IPAutoComplete.EMPTY_IP_HOLDER.indexOf(currentContent) != -1) {
           // the user is trying to remove everything from the field
           textComp.setText(IPAutoComplete.EMPTY_IP_HOLDER);
           textComp.moveCaretPosition(0);
         } else {
           fillInSpaceHolder(offset, attr);
         }
      }
    }
    
    /**
     * this function will fill in a filler space after the cursor;
     */
	private void fillInSpaceHolder(int offset, AttributeSet attr) throws BadLocationException 
	{
	  // adjust the spaceholder to fit within the parameters
	  String currentContent = getText(0, getLength());
	  // numDigit ends as the digit count of the last octet, since it is reset at each dot.
	  int numDots = 0;
	  int maxDots = 3;
	  int numDigit = 0;
	  for (int idx = 0; idx < currentContent.length();) {
		char oneChar = currentContent.charAt(idx);
		if (Character.isDigit(oneChar)) {
		  numDigit++;
		} else if (oneChar == '.') {
          numDots++;
          numDigit = 0;
		}
		idx++;
	  }
		
	  if (offset == currentContent.length() || numDots < maxDots) {
        // Insert fill in holder
	  	StringBuffer padStr = new StringBuffer();
		// Example: "10.1" gets ".   .   " appended. "10." has an empty last octet, so it gets " .
		// .   ". With 3 dots already present, only the space is added when the last octet is
		// empty.
		if (numDigit == 0) {
		  padStr.append(' ');
		}
	  	for (int idx = numDots; idx < 3; ++idx) {
           padStr.append(".   ");
	  	}
	  	String padSpace = padStr.toString();

	  	if (padSpace.length() > 0) {
	  	  int caretPos = currentContent.length(); 
          textComp.setCaretPosition(caretPos);
          // super.insertString is used because this document's own insertString would strip the
          // padding at its first space. The caret is then returned to where the padding begins.
          super.insertString(caretPos, padSpace, attr);
          textComp.moveCaretPosition(caretPos);
	  	}
	  }
	}


  } // AutoCompleteIPDocument
}
