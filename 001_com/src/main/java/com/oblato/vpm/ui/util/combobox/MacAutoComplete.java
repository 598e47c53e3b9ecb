package com.oblato.vpm.ui.util.combobox;

import com.oblato.vpm.ui.util.text.MacAddressField;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.border.Border;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Autocomplete Mac Address component.
 */
public class MacAutoComplete extends JComboBox
{
	/** default MAC address.							*/
	public static String EMPTY_MAC_HOLDER = "  :  :  :  :  :  ";
	/** Model used by combo box.						*/
	protected static SortedComboBoxModel model;

	/** Set when the last typed key was 'enter'.		*/
	private boolean typedEnterKey;
	/** Set when the last typed key was backspace or delete. */
	protected boolean typedDeleteKey = false;
	/** Component used to capture key press events.		*/
	private JTextComponent textComp;
	/** Borders used when disabled / enabled.			*/
	private Border normalBorder, specialBorder;
	
	static
	{
		// One model is shared by every MacAutoComplete instance, so history added, cleared or
		// replaced through any one of them shows in all of them.
		model = new SortedComboBoxModel();
	}

	/**
	 * @see JComboBox#JComboBox()
	 */
	public MacAutoComplete()
	{
		// The static block has already run here, so the model passed to the superclass is never
		// null.
		super(model);
		defaultSettings();
	}
	
	/**
	 * @see JComboBox#JComboBox()
	 */
	public MacAutoComplete(Object[] inData)
	{
		super(model);
		// setData replaces the shared history for every instance, not just this one.
		model.setData(inData);
		defaultSettings();
	}
	
	/**
	 * Override to ensure that all data going into this are
	 * valid mac addresses.
	 * 
	 * @see JComboBox#addItem(Object)
	 */
    public void addItem(Object anObject)
    {
    	if (anObject == null)
    		return;
    	
    	// A non-null result from validateMacAddress means the text is rejected, and such items are
    	// dropped without notice.
    	String errorMsg = MacAddressField.validateMacAddress(anObject.toString());
    	if (errorMsg == null)
    		super.addItem(anObject);
    }

    /**
     * Override the set selected item since we need to worry about the text component.
     * 
     * @see JComboBox#setSelectedItem(Object)
     */
    public void setSelectedItem(Object inSelectedItem)
    {
    	resetKeyStatus();
    	textComp.setText(inSelectedItem.toString());
    	super.setSelectedItem(inSelectedItem);
    }

    /**
     * Pressing the enter key signals a stop editing.
     * It also signals that the 'action' was performed.
     * 
     * @return true if the last typed key was 'enter'.
     */
    public boolean editingStopped()
    {
    	return typedEnterKey;
    }
    
    /**
     * Reset the key status.
     */
    private void resetKeyStatus()
    {
    	typedEnterKey = false;
		typedDeleteKey = false;
    }
    
    
    /**
     * Clear the history completely.
     * Don't keep it for next time.
     */
    public void clearCache()
    {
    	if (model != null)
    		model.setData((Object[])null);
    }
    
    /**
     * Stub for any subclass that wants to reset the document.
     */
    protected void setDocument()
    {
    }

    /**
     * Clear the combo box history, but keep the model alive 
     * for subsequent re-population via appendToHistory().
     */
    public void clearHistory()
    {
    	model.removeAllElements();
    }
    
    /**
     * Append a string(s) to the history.
     * 
     * @param inElement the array of Ethernet elements to append
     */
    public void appendToHistory(String[] inElement)
    {
    	if (inElement == null)
    		return;
    	
    	for (String element:inElement)
    	{
    		if (MacAddressField.validateMacAddress(element) == null)
    			model.addElement(element);
    	}
    }
    
    /**
     * Append a string to the history.
     * 
     * @param inElement the Ethernet to append
     */
    public void appendToHistory(String inElement)
    {
    	if (inElement == null)
    		return;

    	if (MacAddressField.validateMacAddress(inElement) == null)
    		model.addElement(inElement);
    }
   
    /**
     * Should call this only if it's valid.
     * 
     * @return	the mac address of the current selected item.
     */
    public String getMacAddress()
    {
    	String selected = (String) getSelectedItem();
    	if (selected == null)
    		return "";
    	
    	// Both sides are trimmed, so the placeholder with or without its outer spaces counts as no
    	// address.
    	if (selected.trim().equals(EMPTY_MAC_HOLDER.trim()))	// empty?
    		return "";
    	
    	if (MacAddressField.validateMacAddress(selected) != null)	// error?
    		return "";

    	return selected;
    }
    
    /**
     * Call this to ensure that the current selected item is valid.
     * 
     * @return error message if there is one.
     */
    public String hasValidMacAddress()
    {
    	String selected = (String) getSelectedItem();
    	if (selected == null)
    		selected = "";
    	else if (selected.trim().equals(EMPTY_MAC_HOLDER.trim()))	// empty?
    		selected = "";
    	
    	// The placeholder is turned into "" first, so an untouched field is judged exactly as an
    	// empty string would be.
    	return MacAddressField.validateMacAddress(selected);
    }
    
    /**
     * Set some default attributes for this component.
     */
    private void defaultSettings()
    {
    	setModel(model);
    	setEditable(true);

    	normalBorder = getBorder();
    	// The compound border adds 5 pixels of left padding inside the original border.
    	// normalBorder is kept so setEnabled can drop the padding again.
    	specialBorder = BorderFactory.createCompoundBorder(normalBorder, BorderFactory.createEmptyBorder(0, 5, 0, 0));
    	setBorder(specialBorder);
    	
    	java.awt.Component comp = getEditor().getEditorComponent();
    	if (comp instanceof JTextComponent)
    	{
	    	textComp = (JTextComponent) comp;
	    	textComp.setAlignmentX(Component.CENTER_ALIGNMENT);
	    	// The filtering document must be installed before setMacHolder. The placeholder still
	    	// goes in whole, because a multi-character insert at offset 0 is not filtered.
	    	textComp.setDocument(new AutoCompleteMacDocument());
	    	
	    	// Validate the mac address when 'enter' is typed.
	    	textComp.addKeyListener(new KeyAdapter()
	    	{
	    	    public void keyPressed(KeyEvent ke)
	    		{
	    	        int keyCode = ke.getKeyCode();
	    	        
	    	        if (ke.isControlDown())
	    	        {
	    	        	if (keyCode == KeyEvent.VK_C)
	    	        	{
	    	        		textComp.copy();
	    	        		ke.consume();
	    	        	}
	    	        	else if (keyCode == KeyEvent.VK_V || keyCode == KeyEvent.VK_P)
	    	        	{
	    	        		textComp.paste();
	    	        		ke.consume();
	    	        	}
	    	        }
	    	        
	    	        // The document's remove reads this flag to decide whether a deletion should
	    	        // trigger auto-completion.
	    	        typedDeleteKey = keyCode == KeyEvent.VK_BACK_SPACE ||
	 							keyCode == KeyEvent.VK_DELETE;
	    	        typedEnterKey = keyCode == KeyEvent.VK_ENTER;	// save the key status
	    	        
	    	        if (typedEnterKey)
	    	        {
	    	        	String text = textComp.getText().trim();
	    	        	if (MacAddressField.validateMacAddress(text) == null)
	    	        	{
	    	        		// The entered address is added to the shared history and selected. It
	    	        		// is written back trimmed, with the caret at its end, before listeners
	    	        		// are notified. An invalid entry is selected in full instead, so the
	    	        		// next keystrokes replace it.
	    	        		addItem(text);
	    	        		model.setSelectedItem(text);
	    	        		textComp.setText(text);
	    	        		textComp.setCaretPosition(text.length());
	    	        		fireActionEvent();
	    	        	}
	    	        	else
	    	        		textComp.selectAll();
	    	        }
	    		}
	    	});
	    	
	    	// Need to update when we lose our focus.
	    	textComp.addFocusListener(new FocusAdapter()
	    	{
	    		public void focusLost(FocusEvent fe)
	    		{
	 	        	// Losing focus applies the same rule as 'enter': a valid address is kept and
	 	        	// announced, and an invalid one is selected in full.
	 	        	String text = textComp.getText().trim();
		        	if (MacAddressField.validateMacAddress(text) == null)
		        	{
		        		model.setSelectedItem(text);
		        		addItem(text);
		        		textComp.setText(text);
		        		textComp.setCaretPosition(text.length());
		        		fireActionEvent();
		        	}
		        	else
		        		textComp.selectAll();
	    		}
	    	});
	    	
	    	setMacHolder();
    	}
    	
    	// Ensure that if user changes this value, we stick to a valid mac address.
    	getEditor().addActionListener(new ActionListener()
    	{
    		public void actionPerformed(ActionEvent ae)
    		{
    			// Unlike the key and focus handlers, this text is not trimmed. addElement ignores
    			// duplicates, so sending the same address again does not grow the history.
    			String text = textComp.getText();
    			if (MacAddressField.validateMacAddress(text) == null)
    			{
    				model.addElement(text);
    				model.setSelectedItem(text);
    				textComp.moveCaretPosition(text.length());
    			}
    		}
    	});
    }
    
    /**
     * Overridden due to the special settings we need to make when enabled/disabled.
     * 
     * @see JComboBox#setEnabled(boolean)
     */
	public void setEnabled(boolean inEnabled)
	{
		// The border is switched before the superclass call. A disabled box is also made
		// non-editable, and enabling it makes it editable again.
		if (inEnabled)
			setBorder(specialBorder);
		else
			setBorder(normalBorder);
		super.setEnabled(inEnabled);
		setEditable(inEnabled);
	}
    
    /**
     * Append all the data to the list.
     * 
     * @param inData list of data to append to the current model.
     */
    public void appendData(Object[] inData)
    {
    	if (inData == null)
    		return;
    	
    	for (int i = 0; i < inData.length; i++)
    		addItem(inData[i]);
    }
    
    /**
     * Add a document listener.
     */
    public void addDocumentListener(DocumentListener inListener)
    {
    	textComp.getDocument().addDocumentListener(inListener);
    }

    /**
     * If the displayed text is empty, set it to the empty mac address holder.
     */
    private void setMacHolder()
    {
    	// Only blank text is replaced, so existing content, even a partial address, is left as it
    	// is.
    	String text = textComp.getText().trim();
    	if (text.length() == 0)
    		textComp.setText(EMPTY_MAC_HOLDER);
    }
    
    /**
     * Override the plain document so that we can auto-complete after
     * every key stroke that was entered.
     */
    class AutoCompleteMacDocument extends PlainDocument
    {
        /**
         * Insert a string.
         * 
         * @see PlainDocument#insertString(int, String, AttributeSet)
         */
    	public void insertString(int offset, String str, AttributeSet a)
    			throws BadLocationException
    	{	// Modify str so that the user can't type in anything he wants
    		// The only thing he can do is to override a place holder.
    		//
    		if (str != null)
    			str = str.replaceAll("-", ":");	// switch '-' separators to ':'
    		
    		// An insert of more than one character at offset 0, such as setText or the placeholder
    		// itself, bypasses the filter and goes in verbatim.
    		if (str == null || str.length() == 0 || (offset == 0 && str.length() > 1))
    		{	// Nothing to filter.
    			super.insertString(offset, str, a);
    			return;
    		}
    			
    		// Look for the first space.  We'll 'delete' this and everything after this point.
    		String text = getText(0, getLength());
            // The first space marks where the placeholder begins. It and everything after it are
            // removed, and the insert point is pulled back to it if it lay beyond. Example: "0a:
            // :  :  :  :  " with an insert at 3 becomes "0a:" with the insert still at 3.
            int spacePos = text.indexOf(" ");
            if (spacePos != -1)
            {	// Wipe them all out.
            	super.remove(spacePos, text.length() - spacePos);
            	if (spacePos < offset)
            		offset = spacePos;
            }
            
    		// determine the current number of digits and colons
            text = getText(0, getLength());
    		int intColonCount = 0;
    		int intDigitCount = 0;

    		// Character.digit(ch, 16) is non-negative for 0-9, a-f and A-F. After this loop,
    		// intDigitCount holds the digits of the group the insert lands in, and intColonCount
    		// holds the colons before it.
    		for (int i = 0; i < offset; i++)
    		{
    			char ch = text.charAt(i);

    			if (Character.digit(ch, 16) >= 0)
    				intDigitCount++;
    			else if (ch == ':')
    			{
    				intColonCount++;
    				intDigitCount = 0;
    			}
    		}

    		// Determine how many trailing digits we have at this point.
    		int intTrailingDigitCount = 0;
    		int intFollowColonCount = 0;
    		boolean pastColon = false;
    		char ch;
    		// Trailing digits are counted only up to the next colon, since only those share the
    		// current group. Colons are counted to the end of the text.
    		for (int i = offset; i < text.length(); i++)
    		{
    			ch = text.charAt(i);
    			
    			if (Character.digit(ch, 16) >= 0)
    			{	// Only count until we hit the separator
    				if (!pastColon)
    					intTrailingDigitCount++;
    			}
    			else if (ch == ':')
    			{
    				intFollowColonCount++;
    				pastColon = true;
    			}
    		}

    		// OK At this point, we know how many digits and colons are present before and after
    		// our insertion point.
    		boolean boolInsChar;
    		char chCurrent = ' ';
    		StringBuffer sb = new StringBuffer();
    		boolean useSameChar = true;
    		int strIndex = 0;
    		
    		while (strIndex < str.length())
    		{
    			if (useSameChar)
    				chCurrent = str.charAt(strIndex);
    			
    			boolInsChar = false;

    			if (Character.digit(chCurrent, 16) >= 0)
    			{	// Digit.   0 to f
    				// A group holds at most two digits, including those already after the insert
    				// point.
    				if (intDigitCount < 2)
    				{	// so long as we don't exceed 2
    					if (intTrailingDigitCount + intDigitCount < 2)
    					{
    						intDigitCount++;
    						boolInsChar = true;
    					}
    				}
    				else
    				{	// substitute with a colon.
    					// but only if we don't exceed 5 colons
    					if (intColonCount < 5)
    					{
    						chCurrent = ':';
    						useSameChar = false;
    						// continue skips strIndex++, so this decrement makes the same digit be
    						// read again once the substituted colon is placed. Example: typing "b"
    						// after "0a" yields ":b", giving "0a:b".
    						strIndex--;
    						continue;
    					}
    				}
    			}
    			else if (chCurrent == ':')
    			{	// Colon... 2 digits, 1 colon
    				// don't exceed 5 colons, counting the ones after the insertion point.
    				if (intColonCount < 5 && intDigitCount > 0 && intColonCount + intFollowColonCount < 5)
    				{
    					intColonCount++;
    					intDigitCount = 0;
    					useSameChar = true;
    					boolInsChar = true;
    				}
    				else
    				{	// skip this trailing colon
    					// A colon that was substituted and then refused ends the filtering, so the
    					// rest of str is dropped. A refused colon typed by the user is just
    					// skipped.
    					if (!useSameChar)
    						break;
    				}
    			}
    			else if (chCurrent == ' ')
    			{	// Space... skip this spaces.
    				// A space survives only as a single-character insert. Inside longer input,
    				// spaces are discarded.
    				if (str.length() == 1)
    					boolInsChar = true;
    			}
    			
    			if (boolInsChar)
    				sb.append(chCurrent);
    			
    			strIndex++;
    		}
    			
    		
    		// Insert the filtered string
    		str = sb.toString();
    		if (str.length() != 0)
    			super.insertString(offset, str, a);
    		
    		// Determine if we need to do an auto-complete
    		text = getText(0, getLength());
    		// Any nonzero hex digit after the inserted text stops auto-completion. digit('0', 16)
    		// is 0, so a '0' there does not stop it.
    		for (int i = offset + str.length(); i < text.length(); i++)
    		{
    			ch = text.charAt(i);
    			if (Character.digit(ch, 16) > 0)   // if a character is found
    				return;			// don't bother doing an auto complete.
    		}
    			
    		// ok, we can do an auto-complete for this!
    		autoCompleteStr(offset + str.length(), a);
    	}

    	/**
    	 * Override.
    	 */
    	public void remove(int offs, int len) throws BadLocationException
    	{
    	    // With the delete flag set and a selection present, the given range is removed first.
    	    // The range then becomes the one character before it, so one key press removes the
    	    // selection and that character. At offset 0 nothing further is removed.
    	    if (typedDeleteKey && textComp.getSelectedText() != null)
    		{
    	        super.remove(offs, len);
    	        
    	        if (offs > 0)
    	        {
        	        offs--;
        	        len = 1;
    	        }
    	        else
    	        	len = 0;
    		}
    	    
    		if (len > 0)
    			super.remove(offs, len);
    		
    		// If there are any digits after the removal point,
    		// leave the text alone.
    		String text = getText(0, getLength());
    		// Digits after the removal point mean the middle of an address is being edited, so no
    		// completion or placeholder is added.
    		for (int i = offs; i < text.length(); i++)
    		{
    			char ch = text.charAt(i);
    			if (Character.digit(ch, 16) >= 0)
    			{
    				typedDeleteKey = false;
    				return;		// don't do an auto-complete;
    			}
    		}

    		// If the 'delete' key was typed, we need to 'really' delete
    		// the character.
    		if (typedDeleteKey)
    		{
    			// The flag is cleared before auto-completing, so the inserts done there are not
    			// taken for another deletion.
    			typedDeleteKey = false;
		        autoCompleteStr(offs, null);
    		}
    	}
    	
    	
    	/**
    	 * Do the auto complete here.
    	 */
    	private void autoCompleteStr(int offs, AttributeSet a) throws BadLocationException
    	{
    		// The popup is shown only when there is history and the box is on screen.
    		if (model.getSize() > 0 && isShowing())
				showPopup();
    		
    		String text = getText(0, getLength());
    		if (text == null || text.length() == 0)
    		{	// Entire thing wiped out... restore placeholder.
    			textComp.setText(EMPTY_MAC_HOLDER);
    			textComp.moveCaretPosition(0);
    			return;
    		}
    		
    		// Search for the text
    		int pos = model.getStartsWithIndexOf(text);
            if (pos != -1)
            {	// found it
                String sel = model.getElementAt(pos).toString();
                
                int length = text.length();
                textComp.setCaretPosition(length);
                // This is PlainDocument's insertString, so the completion is added unfiltered. The
                // added tail is left selected so the next keystroke replaces it. Example: text
                // "00:1" and entry "00:1b:22:33:44:55" append "b:22:33:44:55" and select 4 to 17.
                super.insertString(length, sel.substring(length), a);
                model.setSelectedItem(sel);
                textComp.select(length, sel.length());
            }
            else
            {	// No match found.
            	// Text made only of placeholder characters, such as a lone ":" or spaces, resets
            	// the field to the full placeholder.
            	if (EMPTY_MAC_HOLDER.indexOf(text) != -1)
            	{	// the text is part of the empty MAC address.
            		// We'll always go back to the empty MAC Address holder.
        			textComp.setText(EMPTY_MAC_HOLDER);
        			textComp.moveCaretPosition(0);
            	}
            	else		// fill in whatever doesn't exist.
            		fillInSpaceHolder(offs, a);
            }
    	}
    	
    	private void fillInSpaceHolder(int offset, AttributeSet attr)
    		throws BadLocationException
    	{	// For when there's no auto complete match
    		// Just fill in whatever needs completing.
    		String text = getText(0, getLength());
    		
    		int intColonCount = 0;
    		int intDigitCount = 0;

    		// Unlike insertString, this scans the whole text, so intDigitCount ends as the size of
    		// the last group.
    		for (int i = 0; i < text.length(); i++)
    		{
    			char ch = text.charAt(i);

    			if (Character.digit(ch, 16) >= 0)
    				intDigitCount++;
    			else if (ch == ':')
    			{
    				intColonCount++;
    				intDigitCount = 0;
    			}
    		}
    		
    		// Padding is added only when the change was at the end or fewer than five colons
    		// exist. A full six-group address gets none.
    		if (offset == text.length() || intColonCount < 5)
    		{	// only if inserted character was at the end of the length
    			// or if we haven't exceeded 5 colons yet.
        		StringBuffer sb = new StringBuffer();
        		
        		// When we add a colon, make sure that we are
        		// not going over colon 5.
        		if (intDigitCount == 0)
        			sb.append(' ');
    			// One ":  " is appended per missing colon, with one leading space when the last
    			// group is empty. Example: "0a:1b" has 1 colon and 2 trailing digits, so ":  " is
    			// added four times.
    			for (int i = intColonCount; i < 5; i++)
    				sb.append(":  ");
    			
    			
    			text = sb.toString();
    			if (text.length() > 0)
    			{
    				int length = getLength();
    				textComp.setCaretPosition(length);
    				super.insertString(length, text, attr);
    				textComp.moveCaretPosition(length);
    			}
    		}
    	}
    }
}
