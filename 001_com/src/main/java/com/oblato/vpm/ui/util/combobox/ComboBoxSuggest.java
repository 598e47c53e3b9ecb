package com.oblato.vpm.ui.util.combobox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.border.Border;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * This class implements a auto-complete feature for a ComboBox data entry
 * component.
 */
public class ComboBoxSuggest extends JComboBox {
  /**
   * A ComboBox model that provides the sorted data list.
   */
  private final SortedComboBoxModel model;
  
  /**
   * The editing ComboBox text component.
   */
  private JTextComponent textComp;

  /**
   * Flag indicating that delete or backspace key is typed.
   */
  private boolean typedDeleteKey = false;

  /**
   * Border of this combo box when it is disabled and the border
   * of the combo box when it is enabled. The enabled border includes an
   * additional empty space on the left.
   */
  private Border normalBorder;
  private Border specialBorder;
  
  /**
   * Constructs a combo box for data with auto-complete.
   */
  public ComboBoxSuggest() {
    model = new SortedComboBoxModel();
    defaultSettings();
  }

  /**
   * Constructs a combo box for data with auto-complete.
   *
   * @param list data list.
   */
  public ComboBoxSuggest(Object[] list) {
    model = new SortedComboBoxModel(list);
    defaultSettings();
  }

  /**
   * Constructs a combo box for data with auto-complete.
   *
   * @param model data model.
   */
  public ComboBoxSuggest(SortedComboBoxModel model) {
    this.model = model;
    defaultSettings();
  }

  /**
   * Common initialization procedure.
   */
  private void defaultSettings() {
    setModel(model);
    setEditable(true);

    // The border is captured before it is wrapped, so normalBorder is the plain look-and-feel
    // border. specialBorder adds 5 pixels of empty space on the left, and setEnabled switches
    // between the two.
    this.normalBorder = this.getBorder();
    this.specialBorder = BorderFactory.createCompoundBorder(
                 this.normalBorder, BorderFactory.createEmptyBorder(0, 5, 0, 0));
    this.setBorder(this.specialBorder);

    // If the editor component is not a JTextComponent, textComp stays null and the auto-complete
    // document and key listener are never installed.
    Component c = getEditor().getEditorComponent();
    if (c instanceof JTextComponent) {
      textComp = (JTextComponent) c;
      textComp.setAlignmentX(0.5f);
      textComp.setDocument(new AutoCompleteDocument());
      textComp.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          int keyCode = e.getKeyCode();
          // keyPressed arrives before the document removal the key causes. This lets remove() tell
          // a user deletion from a programmatic one. Any other key press resets the flag to false.
          typedDeleteKey = keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE;
        }
      });
    }

    // Enter in the editor adds non-empty text to the model, so typed values become suggestions.
    getEditor().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String text = textComp.getText();
        // Add the entered non-empty text to the list and select it.
        if (text.length() > 0) {
          model.addElement(text);
          model.setSelectedItem(text);
          textComp.moveCaretPosition(text.length());
        }
      }
    });
  }

  /**
   * Enable or disable this ComboBox component.
   * 
   * @param enabled true to enable; otherwise, diable.
   */
   @Override
  public void setEnabled(boolean enabled) {
    if (enabled) {
      this.setBorder(this.specialBorder);
    }
    else {
      this.setBorder(this.normalBorder);
    }
    super.setEnabled(enabled);
    // A disabled box is also made non-editable, so its text cannot be typed into.
    setEditable(enabled);
  }
  
  /**
   * Append items in the given array to the list box.
   * 
   * @param list list to be appended
   */
  public void appendData(final Object[] list) {
	// A null array is ignored. Items go through addItem, which reaches the model.
	if (list != null) {
	  for (int idx = 0; idx < list.length; idx++) {
    	addItem(list[idx]);
	  }
	}
  }

  /**
   * Append items in the given ArrayList to the list box.
   * 
   * @param list ArrayList to be appended
   */
  public void appendArrayData(final ArrayList list) {
	if (list == null) {
	  return;
	}
	
	Iterator it = list.iterator();
	while(it.hasNext()) {
      addItem(it.next());
	}
  }

  /**
   * Adds DocumentListener to the editing field.
   * 
   * @param l DocumentListener
   */
  public void addDocumentListener(DocumentListener l) {
    this.textComp.getDocument().addDocumentListener(l);
  }
  
  /**
   * Clears all the items in the ComboBox.
   */
  public void clearCache() {
	if (model != null) {
	  // Passing null data to the model clears every item.
	  model.setData((Object[]) null);
	}
  }
  
  /**
   * Returns the string value of this combo box.
   * 
   * @return the string value of this component.
   */
  public String getText() {
    // This returns the selected item, not the editor text, and gives "" rather than null when
    // nothing is selected.
    Object obj = this.getSelectedItem();
    if (obj == null) {
      return "";
    }
    return obj.toString();
  }
  
  // Subclass of PlainDocument that supports auto-completion 
  // of text being entered into a Document.
  class AutoCompleteDocument extends PlainDocument {

    /**
     * Overrides the insertString() method of PlainDocument.
     * This method attempt to auto-complete the string being entered.
     *
     * @param offset the starting offset.
     * @param str the string to insert.
     * @param attr the attributes of the inserted text.
     */
    public void insertString(int offset, String str, AttributeSet attr) 
           throws BadLocationException {

      // showPopup needs the combo box on screen, and an empty model has nothing to show.
      if (model.getSize() > 0 && isShowing()) {
        showPopup();
      }

      super.insertString(offset, str, attr);
      // The whole document, not just str, is the prefix looked up in the model.
      String currentContent = getText(0, getLength());
      int index = model.getStartsWithIndexOf(currentContent);

      if (index != -1 ) {
        String value = model.getElementAt(index).toString();
        if (! currentContent.equals(value)) {
          int length = currentContent.length();
          // Example: model item "alpha", document "al". This appends "pha" at offset 2, and the
          // caret moves with the insert to 5. moveCaretPosition(2) then leaves "pha" selected, so
          // the next keystroke replaces the suggestion.
          super.insertString(length, value.substring(length), attr);
          model.setSelectedItem(value);
          textComp.moveCaretPosition(length);
          return ;
        }
        else {
          model.setSelectedItem(value);
        }
      }
    }


    /**
     * Overrides the remove() method of PlainDocument.
     * This method attempt to auto-complete the string when the user deletes a character.
     * 
     * @param offset the starting offset.
     * @param length the number of characters to remove.
     */
    public void remove(int offset, int length) throws BadLocationException {
      // Backspace or Delete over a selected suggestion also removes one typed character to its
      // left. Example: "al" plus selected "pha" becomes offset 1, length 4, leaving "a". Without
      // this, the removal would only erase the suggestion, and the re-completion below would put
      // it straight back.
      if (typedDeleteKey) {
        String selectedText = textComp.getSelectedText();
        if (selectedText != null && selectedText.length() > 0 && offset > 0) {
          offset--;
          ++length;
        }
      }

      super.remove(offset, length);

      if (typedDeleteKey) {
        // The flag is cleared here so later programmatic removals, such as setText, skip
        // re-completion.
        typedDeleteKey = false;

        if (model.getSize() > 0 && isShowing()) {
          showPopup();
        }

        String currentContent = getText(0, getLength());
        int index = model.getStartsWithIndexOf(currentContent);
        if (index != -1) {
          String value = model.getElementAt(index).toString();
          int length2 = currentContent.length();

          super.insertString(length2, value.substring(length2), null);
          model.setSelectedItem(value);
          textComp.moveCaretPosition(length2);
        }
      }
    } // remove
  } // AutoCompleteDocument
}
