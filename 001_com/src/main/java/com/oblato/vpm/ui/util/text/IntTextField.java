package com.oblato.vpm.ui.util.text;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

/**
 * Extension of a JTextField which posts an ActionEvent whenever focus is lost. The text field will only accept
 * digits.
 */
public class IntTextField extends JTextField implements FocusListener {
    /** Obtain a logger. */
    static Logger logger = Logger.getLogger(IntTextField.class);

    /**
     * Invokes this object's superclass constructor and sets the document filter.
     */
    public IntTextField() {
        super();
        // setDocumentFilter also registers this field as its own focus listener.
        setDocumentFilter();
    }

    /**
     * Creates a new TextField initialized with particular type of text.
     * 
     * @param columns
     *            The number of display columns using this field's font metrics.
     */
    public IntTextField(int columns) {
        super(columns);
        setDocumentFilter();
    }

    /**
     * Setting a new Document to this text field. It also invokes
     * {@link #setDocumentFilter()}, which sets a document filter on the text field.
     * 
     * @param doc
     *            The document to set for the text field.
     *            {@link javax.swing.JTextField#setDocument(javax.swing.text.Document)}
     */
    @Override
    public void setDocument(Document doc) {
        super.setDocument(doc);
        // The filter belongs to the document, so a new document needs it installed again.
        setDocumentFilter();
    }

    /**
     * Set the document filter on this TextField.
     */
    private void setDocumentFilter() {

        IntDocFilter docFilter = new IntDocFilter();
        Document doc = getDocument();

        if (doc instanceof AbstractDocument) {
            AbstractDocument ad = (AbstractDocument) doc;
            ad.setDocumentFilter(docFilter);
        }

        // This runs on every setDocumentFilter call, so the field is taken off first and stays its
        // own focus listener only once.
        removeFocusListener(this);
        addFocusListener(this);
    }

    /**
     * Does nothing. Called immediately after this component receives the keyboard focus.
     * 
     * @param e
     *            by Java.awt to support keyboard focus gained event.
     */
    public void focusGained(FocusEvent e) {
    }

    /**
     * Posts an action event. Called immediately after this component looses the keyboard focus.
     * 
     * @param e -
     *            by Java.awt to support keyboard focus lost event.
     */
    public void focusLost(FocusEvent e) {
        // This lets ActionListeners see the value when focus leaves the field, not only when Enter
        // is pressed.
        postActionEvent();
    }

    /**
     * The inner 'DocumentFilter' for supporting this text field. It filters out all non-digit character.
     */
    private class IntDocFilter extends DocumentFilter {

        // inherit javadoc
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
                throws BadLocationException {
            // Inserts use replace with length 0, so one check covers both paths.
            replace(fb, offset, 0, string, attr);
        }

        // inherit javadoc
        public void replace(FilterBypass fb, int offset, int length, String str, AttributeSet a)
                throws BadLocationException {

            if (str == null) {
                str = "";
            }

            // Empty text passes through, so deletions are never blocked.
            if (str.length() == 0) {
                fb.replace(offset, length, str, a);
                return;
            }
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                // isDigit is true for every Unicode decimal digit, not only 0-9. '-' and '+' are
                // rejected, so no sign can be typed. One bad character rejects the whole
                // insertion.
                if (!Character.isDigit(c)) {
                    Object[] arg = { c };
                    throw (new BadLocationException(MessageFormat.format("{0} is not a digit.", arg), offset));
                }
            }

            fb.replace(offset, length, str, a);

        }
    } // end of class

}
