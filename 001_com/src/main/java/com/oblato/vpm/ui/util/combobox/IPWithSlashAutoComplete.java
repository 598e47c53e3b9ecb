/*
 * Combo box for an address with a slash suffix, such as "a.b.c.d/n", whose typing is shaped by the
 * inner document. Each insertion is filtered to digits, dots, a slash and a lone space. Separators
 * are added automatically when a field is full. When typing reaches the end, the document
 * completes the text. It uses a model entry starting with the text, or the model's network mask
 * for it, or pads with placeholder fields. Deletion goes through remove, which reads the outer
 * typedDeleteKey flag to decide whether to delete more and complete again.
 */
package com.oblato.vpm.ui.util.combobox;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.ui.util.UIUtils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IPWithSlashAutoComplete extends IPComboBox
{
  public IPWithSlashAutoComplete()
  {
    super();
  }

  public IPWithSlashAutoComplete(Object[] items)
  {
    super(items);
  }

  public IPWithSlashAutoComplete(SortedComboBoxModel model)
  {
    super(model);
  }

  /**
   * The address and mask parts are passed to UIUtils.nonZeroSlashIP; a null or empty result, or
   * unparsable input, clears the editor and returns false. Otherwise the original string, not a
   * reformatted one, is added and selected.
   */
  public boolean setNoneZeroIPAddress(String ip)
  {
    try
    {
      int [] ipNetmask = IpHelper.splitIp(ip);

      String s = UIUtils.nonZeroSlashIP(IpHelper.toString(ipNetmask[0]),
                                        IpHelper.toString(ipNetmask[1]));
      if(s == null || s.length() == 0)
      {
        clearIPAddress();
        return false;
      }

      addItem(ip);
      setSelectedItem(ip);
      textComp.setText(ip);
      return true;
    }
    catch(IpHelperException ex)
    {
      clearIPAddress();
      return false;
    }
  }

  public boolean hasValidData()
  {
    String s = textComp.getText().trim();
    return IpHelper.isValidIPWithSlash(s);
  }

  public boolean isValidAddress(String ip)
  {
    if(ip == null) return false;
    return IpHelper.isValidIPWithSlash(ip);
  }

  /**
   * Also true for any fragment of the placeholder, e.g. "   .   .", so partly cleared placeholder
   * text still counts as empty.
   */
  public boolean isEmpty()
  {
    String ip = textComp.getText();
    return ((ip.trim().length() == 0) || EMPTY_IP_SLASH_HOLDER.contains(ip));
  }

  public void clearIPAddress()
  {
    textComp.setText(EMPTY_IP_SLASH_HOLDER);
  }

  /**
   * Fills only a blank editor and selects it all, so the first keystroke replaces the placeholder.
   */
  protected void setIPHolder()
  {
    if(textComp.getText().trim().length() == 0)
    {
      textComp.setText(EMPTY_IP_SLASH_HOLDER);
      textComp.selectAll();
    }
  }

  protected void setDocument()
  {
    textComp.setDocument(new AutoCompleteIPDocument());
  }

  /**
   * Unparsable input is returned unchanged rather than rejected.
   */
  protected String formatIP(String ip)
  {
    try
    {
      int[] ipNetmask = IpHelper.splitIp(ip.toString());
      return IpHelper.toString(ipNetmask[0],
                               ipNetmask[1]);
    }
    catch(IpHelperException ex) { }
    return ip;
  }

  class AutoCompleteIPDocument extends PlainDocument
  {
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
    {
      // Null, empty, or multi-character inserts at offset 0, such as setText or a paste at the
      // start, bypass all filtering.
      if((str == null) || (str.length() == 0) ||
          ((offset == 0) && (str.length() > 1)))
      {
        super.insertString(offset, str, a);
        return;
      }

      // Everything from the first space on is cut, stripping the placeholder tail, e.g. "10.   .
      // .   /   " becomes "10."; offset is pulled back if it pointed past the cut.
      String text = getText(0, getLength());
      int pos = text.indexOf(" ");
      if(pos != -1)
      {
        super.remove(pos, text.length()-pos);
        if(pos < offset)
          offset = pos;
      }

      text = getText(0, getLength());
      // digit counts digits in the current field before offset, reset at each separator; dot and
      // slash count separators before offset.
      int digit = 0;
      int dot = 0;
      int slash = 0;
      for(int i=0; i<offset; i++)
      {
        char ch = text.charAt(i);

        if(Character.isDigit(ch))
          digit++;
        else if(ch == '.')
        {
          dot++;
          digit = 0;
        }
        else if(ch == '/')
        {
          slash++;
          digit = 0;
        }
      }

      // digit2 counts digits after offset up to the next separator, so the field's total length is
      // known; dot2 and slash2 count all later separators.
      int digit2 = 0;
      int dot2 = 0;
      int slash2 = 0;
      boolean terminate = false;
      for(int i=offset; i<text.length(); i++)
      {
        char ch = text.charAt(i);
        if(Character.isDigit(ch))
        {
          if(!terminate)
            digit2++;
        }
        else if(ch == '.')
        {
          dot2++;
          terminate = true;
        }
        else if(ch == '/')
        {
          slash2++;
          terminate = true;
        }
      }

      StringBuffer buf = new StringBuffer();
      int index = 0;
      char ch = ' ';
      boolean getChar = true;
      // A field holds at most three digits before the slash and two after it; digitLimit drops
      // again if a slash is typed within this insert.
      int digitLimit = 3 - slash;
      while(index < str.length())
      {
        if(getChar)
          ch = str.charAt(index);

        boolean doInsert = false;

        if(Character.isDigit(ch))
        {
          if(digit < digitLimit)
          {
            if((digit + digit2) < digitLimit)
            {
              doInsert = true;
              digit++;
            }
          }
          else
          {
            // A digit typed into a full field becomes a dot, or the slash after three dots, and is
            // then reprocessed. Tracing "192" with "1" typed at the end: index goes to -1 with ch
            // '.', the dot is inserted and digit resets, then index returns to 0 and "1" is
            // inserted, giving "192.1".
            if(dot < 3)
            {
              ch = '.';
              getChar = false;
              index--;
              continue;
            }
            else if(slash == 0)
            {
              ch = '/';
              getChar = false;
              index--;
            }
          }
        }
        else if(ch == '.')
        {
          if(dot < 3 && digit > 0 && slash == 0 &&
             (dot + dot2) < 3)
          {
            doInsert = true;
            dot++;
            digit = 0;
            getChar = true;
          }
          else
          {
            // A separator the code generated itself that can't be placed stops processing of the
            // rest of the string; a typed one that can't be placed is simply dropped.
            if(!getChar)
              break;
          }
        }
        else if(ch == '/')
        {
          if(slash == 0 && slash2 == 0 && digit > 0 && dot == 3)
          {
            doInsert = true;
            slash++;
            digitLimit--;
            digit = 0;
            getChar = true;
          }
          else
          {
            if(!getChar)
              break;
          }
        }
        else if(ch == ' ' && str.length() == 1)
        {
          doInsert = true;
        }

        if(doInsert)
          buf.append(ch);
        index++;
      }

      String inString = buf.toString();
      if(inString.length() != 0)
        super.insertString(offset, inString, a);

      // Completion runs only when no digit follows the insertion point, i.e. when typing at the
      // end of the entered data.
      text = getText(0, getLength());
      for(int i=offset+inString.length(); i<text.length(); i++)
      {
        char ch3 = text.charAt(i);
        if(Character.isDigit(ch3))
          return;
      }
      autoCompleteStr(offset+inString.length(), a);
    }

    public void remove(int offset, int length) throws BadLocationException
    {
      // A delete or backspace over a selection removes the selection and then one more character
      // before it; at offset 0 nothing more is removed.
      if(typedDeleteKey && textComp.getSelectedText() != null)
      {
        super.remove(offset, length);
        if(offset > 0)
        {
          offset--;
          length = 1;
        }
        else
          length = 0;
      }

      if(length > 0)
        super.remove(offset, length);

      String text = getText(0, getLength());
      // If digits remain after the cut, the edit was mid-text, so the flag is cleared and no
      // completion happens.
      for(int i=offset; i<text.length(); i++)
      {
        char ch = text.charAt(i);
        if(Character.isDigit(ch))
        {
          typedDeleteKey = false;
          return;
        }
      }

      if(typedDeleteKey)
      {
        typedDeleteKey = false;
        autoCompleteStr(offset, null);
      }
    }

    private void autoCompleteStr(int pos, AttributeSet a) throws BadLocationException
    {
      if(model.getSize() > 0 && isShowing())
        showPopup();

      String inStr = getText(0, getLength());
      if(inStr == null || inStr.length() == 0)
      {
        textComp.setText(EMPTY_IP_SLASH_HOLDER);
        textComp.moveCaretPosition(0);
        return;
      }

      int index = model.getStartsWithIndexOf(inStr);
      if(index != -1)
      {
        String str = model.getElementAt(index).toString();
        int pos1 = inStr.length();
        //Move the caret to the end of the typed text before completing
        textComp.setCaretPosition(pos1);

        super.insertString(pos1, str.substring(pos1), a);
        model.setSelectedItem(str);

        textComp.select(pos1, str.length());
      }
      else if(EMPTY_IP_SLASH_HOLDER.indexOf(inStr) != -1)
      {
        textComp.setText(EMPTY_IP_SLASH_HOLDER);
        textComp.moveCaretPosition(0);
      }
      else
      {
        String mask = model.getNetworkMask(inStr);
        if(mask != null)
        {
          int pos1 = inStr.length();
          textComp.setCaretPosition(pos1);
          super.insertString(pos1, mask, a);
          textComp.moveCaretPosition(pos1);
        }
        else
          fillInSpaceHolder(pos, a);
      }
    }

    /**
     * The whole text is rescanned, so counts reflect the final field and separators regardless of
     * pos.
     */
    private void fillInSpaceHolder(int pos, AttributeSet a) throws BadLocationException
    {
      String str = getText(0, getLength());

      int dot = 0;
      int slash = 0;
      int digit = 0;
      for(int i=0; i<str.length(); i++)
      {
        char ch = str.charAt(i);

        if(Character.isDigit(ch))
          digit++;
        else if(ch == '.')
        {
          dot++;
          digit = 0;
        }
        else if(ch == '/')
        {
          slash++;
          digit = 0;
        }
      }

      // Padding is added only when pos is at the end or fewer than three dots exist. "10.1" gets
      // two ".   " fields and "/  ", with no leading space because the current field has digits.
      if((pos == str.length()) || (dot < 3))
      {
        StringBuffer buf = new StringBuffer();
        if(digit == 0)
          buf.append(' ');
        
        //Append placeholders for the missing octets and the mask
        for(int i=dot; i<3; i++)
        {
          buf.append(".   ");
        }

        for(int i=slash; i<1; i++)
        {
          buf.append("/  ");
        }

        String s = buf.toString();
        if(s.length() > 0)
        {
          int pos1 = str.length();
          textComp.setCaretPosition(pos1);
          super.insertString(pos1, s, a);
          textComp.moveCaretPosition(pos1);
        }
      }
    }
  }
}
