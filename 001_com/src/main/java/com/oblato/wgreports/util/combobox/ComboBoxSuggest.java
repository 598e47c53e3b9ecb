/*
 * Provides an editable combo box whose list is a running history of the text entered into it. Each
 * constructor builds or takes a SortedComboBoxModel and then calls defaultSettings(), which wires
 * everything up. That setup adds a hidden "Clear history" entry, a combo action handler for
 * separators and that entry, a padded border, and key and focus listeners on the editor text
 * field. Text committed by an editor action or by losing focus goes through addNewText() into the
 * model and becomes the selection. The inner document class completes typed text from the model by
 * prefix and shares the key flags with the key listener.
 */
package com.oblato.wgreports.util.combobox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class ComboBoxSuggest extends JComboBox {
    /**
     * Label of the clear entry that defaultSettings() adds to the model as a nonsortable item.
     */
    public static String CLEAR_HISTORY = "Clear history";
    private SortedComboBoxModel model;
    private JTextComponent textComp;
    /**
     * Set by the editor key listener and read by AutoCompleteDocument.remove(), which clears it
     * after one use.
     */
    private boolean typedDeleteKey = false;
    private boolean typedEnterKey = false;
    /**
     * normalBorder is the look-and-feel border captured at setup, and specialBorder adds a 5-pixel
     * left inset to it. setEnabled() swaps between the two.
     */
    private Border normalBorder;
    private Border specialBorder;
    /**
     * Index that the action handler restores when a JSeparator row gets selected. Callers keep it
     * current through setCachedIndex(), and it starts at 0.
     */
    private int cachedIndex = 0;

    public ComboBoxSuggest() {
        super();
        model = new SortedComboBoxModel();
        defaultSettings();
    }

    public ComboBoxSuggest(Object[] items) {
        super();
        model = new SortedComboBoxModel(items);
        defaultSettings();
    }

    public ComboBoxSuggest(SortedComboBoxModel md) {
        super();
        model = md;
        defaultSettings();
    }

    public void clearHistory() {
        model.removeAllElements();
    }

    public ArrayList getSortableData() {
        return model.getSortableData();
    }
    
    public ArrayList getNonsortableData() {
        return model.getNonsortableData();
    }
    
    public int getCachedIndex() {
        return cachedIndex;
    }
    
    public void setCachedIndex(int index) {
        cachedIndex = index;
    }

    /**
     * Clears both key flags so that a programmatic selection is not read as a typed Delete or
     * Enter. A non-null item's toString() is written into the editor before the model changes,
     * while null leaves the text as it is. This needs textComp to have been set in
     * defaultSettings().
     */
    public void setSelectedItem(Object obj) {
        typedEnterKey = typedDeleteKey = false;
        if (obj != null) {
            textComp.setText(obj.toString());
        }
        super.setSelectedItem(obj);
    }
    
    private void defaultSettings() {
        // The model must be installed before the clear entry is added, so that the entry lands in
        // the model this combo shows.
        this.setModel(model);
        if (model != null) {
            model.setShowNonsortableItem(false);
            model.addNonsortableItem(new MyComboBoxClearObject(CLEAR_HISTORY));
        }
        
        this.setEditable(true);        
        
        this.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Object obj = ComboBoxSuggest.this.getSelectedItem();
                // A separator row cannot stay selected: picking one snaps back to cachedIndex.
                if (obj instanceof JSeparator) 
                    ComboBoxSuggest.this.setSelectedIndex(cachedIndex);
                else 
                    if (obj instanceof MyComboBoxClearObject) {
                        ComboBoxSuggest.this.clearHistory();
                    }
            }
        });
        
        this.setRenderer(new ComboBoxActionClearRenderer());
                
        normalBorder = this.getBorder();
        // The compound border keeps the original outline and adds a 5-pixel inner gap on the left.
        specialBorder = BorderFactory.createCompoundBorder(normalBorder, 
                        BorderFactory.createEmptyBorder(0, 5, 0, 0));
        this.setBorder(specialBorder);

        // textComp is assigned only when the editor component is a JTextComponent. Every method
        // here that touches textComp depends on this branch having run.
        Component c = this.getEditor().getEditorComponent();
        if (c instanceof JTextComponent) {
            textComp = (JTextComponent)c;
            textComp.addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                    int keyCode = e.getKeyCode();
                    // Ctrl+C copies, and both Ctrl+V and Ctrl+P paste.
                    if (e.isControlDown()) {
                        if (keyCode == KeyEvent.VK_C) 
                            textComp.copy();
                        else if (keyCode == KeyEvent.VK_V || keyCode == KeyEvent.VK_P) 
                            textComp.paste();
                    }                    
                    typedDeleteKey = ((keyCode == KeyEvent.VK_BACK_SPACE) || (keyCode == KeyEvent.VK_DELETE));
                    typedEnterKey = (keyCode == KeyEvent.VK_ENTER);
                    if (typedEnterKey) {
                        // Notifies the combo's action listeners, including the separator and
                        // clear-entry handler above.
                        fireActionEvent();
                    }
                }
            });      
            textComp.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    addNewText();                    
                }
            });
         }
        // An editor action, such as Enter in the text field, commits the current text to the
        // history, just as focus loss does.
        this.getEditor().addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addNewText();
            }
        });        
    }
    
    
    /**
     * Empty text is ignored, and any other text is added to the model and selected. Whether a
     * duplicate entry is added depends on SortedComboBoxModel.
     */
    private void addNewText() {
        String text = textComp.getText();
        if (text.length() > 0) {
            model.addElement(text);
            model.setSelectedItem(text);
        }
    }
    
    public void setEnabled(boolean enabled) {   
        if (enabled) 
            this.setBorder(specialBorder);
        else this.setBorder(normalBorder);
        super.setEnabled(enabled);
        this.setEditable(enabled);
    }
    
    /**
     * A null array is ignored, and each element goes through addItem() in array order.
     */
    public void appendData(Object[] items) {
        if (items != null) 
            for (int i=0; i < items.length; i++) {
                this.addItem(items[i]);
            }
    }
    
    /**
     * Attaches to the document in place now; if the editor's document is replaced later, the
     * listener stays on the old one.
     */
    public void addDocumentListener(DocumentListener listener) {
        textComp.getDocument().addDocumentListener(listener);
    }
   
    /**
     * Prefix-completing document. After each insertion it asks the model for the index of an entry
     * starting with the whole text, where -1 means none. It appends the rest of that entry and
     * moves the caret back to the end of the typed text, so the appended suffix is selected.
     * Example: typing "ab" with "abcd" in the model inserts "cd" at offset 2 and selects it.
     */
    class AutoCompleteDocument extends PlainDocument {
        public void insertString(int offset, String str, AttributeSet a)
            throws BadLocationException {

            // The popup is opened only when there is something to list and the combo is on screen.
            if ((ComboBoxSuggest.this.model.getSize() > 0) 
                        && ComboBoxSuggest.this.isShowing()) {
                ComboBoxSuggest.this.showPopup();
            }
            super.insertString(offset, str, a);            
            String word = getText(0, this.getLength());
            int itemIndex = ComboBoxSuggest.this.model.getStartsWithIndexOf(word);
            if(itemIndex != -1) {
                String preWord = ComboBoxSuggest.this.model.getElementAt(itemIndex).toString();
                if(!word.equals(preWord)) {
                    int caretPos = word.length();
                    super.insertString(caretPos, preWord.substring(caretPos), a);
                    ComboBoxSuggest.this.model.setSelectedItem(preWord);
                    ComboBoxSuggest.this.textComp.moveCaretPosition(caretPos);
                } else ComboBoxSuggest.this.model.setSelectedItem(preWord);
            } 
        }
        /**
         * When the delete flag is set and text is selected, the removal is widened one character
         * to the left. Example: with "abcd" and the suggested suffix "cd" selected, Backspace
         * calls remove(2,2), which becomes remove(1,3) and leaves "a".
         */
        public void remove(int offset, int len) throws BadLocationException {
            if (typedDeleteKey) {
                String s = ComboBoxSuggest.this.textComp.getSelectedText();
                if (s != null && s.length() > 0 && offset > 0) {
                    offset--;
                    len++;
                }
            }
            super.remove(offset, len);
            
            if(typedDeleteKey) {
                // The flag is cleared before completing again, so the removals that follow from
                // programmatic edits do not trigger another completion.
                typedDeleteKey = false;
                if ((ComboBoxSuggest.this.model.getSize() > 0) 
                             && ComboBoxSuggest.this.isShowing()) {
                    ComboBoxSuggest.this.showPopup();
                }
                String word = getText(0, this.getLength());
                int itemIndex = ComboBoxSuggest.this.model.getStartsWithIndexOf(word);
                if(itemIndex != -1) {
                    String preWord = ComboBoxSuggest.this.model.getElementAt(itemIndex).toString();
                    int caretPos = word.length();
                    super.insertString(caretPos, preWord.substring(caretPos), null);
                    ComboBoxSuggest.this.model.setSelectedItem(preWord);
                    ComboBoxSuggest.this.textComp.moveCaretPosition(caretPos);
                } 
            }            
        }
    }
    
}
