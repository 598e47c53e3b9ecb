package com.oblato.vpm.ui.util.text;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

/**
 * A specialized text field for names, limited in length and to a restricted
 * set of characters
 * 
 */
@SuppressWarnings("serial")
public class NameField extends JTextField 
{
    static Logger logger = Logger.getLogger(NameField.class);
    static final String resourceFile = "com.oblato.vpm.ui.util.text.Resource";
    static ResourceBundle res = null;

    private static String maxLengthTooltip;
    private static String charsExceedSize;
    private static String nameIsEmpty;
    private static String validCharsForName;

    private NameDocFilter docFilter;

    static {
        try {
            // Defaults are assigned before the bundle is loaded, so the message fields are never
            // null even when loading or lookup throws. setDocumentFilter formats the tooltip from
            // them on every construction.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Constructs a new TextField. Max is set to 42 characters
     */
    public NameField() {
        super();
        setDocumentFilter();
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Constructs a new TextField. Max is set to 42 characters
     * 
     * @param columns
     *            the number of columns
     */
    public NameField(int columns) {
        super(columns);
        setDocumentFilter();
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Constructs a new TextField. Max is set to 42 characters
     * 
     * @param text
     *            the string to be displayed
     */
    public NameField(String text) {
        super();
        setDocumentFilter();
        // The filter is installed before setText, so initial text over the maximum or with other
        // characters is rejected whole rather than cut. JTextComponent.setText does not pass the
        // BadLocationException on.
        setText(text);
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Constructs a new TextField. Max is set to 42 characters
     * 
     * @param text
     *            the string to be displayed
     * @param columns
     *            the number of columns
     */
    public NameField(String text, int columns) {
        super(columns);
        setDocumentFilter();
        setText(text);
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Constructs a new Textfield on the given document. Max is set to 42
     * characters.
     * 
     * @param doc
     *            the document associated with the component
     * @param text
     *            the string to be displayed
     * @param columns
     *            the number of columns
     */
    public NameField(Document doc, String text, int columns) {
        super(doc, "", columns);
        setDocumentFilter();
        setText(text);
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Leading and trailing whitespace is trimmed, so the result can be shorter than the document.
     * An empty field gives an empty string, never null.
     */
    public String getText() {
        String cmnName = super.getText();
        if (cmnName == null) {
            cmnName = "";
        } else {
            cmnName = cmnName.trim();
        }
        return cmnName;
    }

    /**
     * @see javax.swing.text.JTextComponent#setDocument
     */
    public void setDocument(Document doc) {
        super.setDocument(doc);
        // setDocumentFilter builds a new filter at 42, so a maximum set earlier through setMaxSize
        // is not carried over to the new document.
        setDocumentFilter();
    }

    /**
     * @see SizedTextField#getMaxSize()
     */
    public int getMaxSize() {
        return docFilter.getMaxSize();
    }

    /**
     * Methods used to set the length of user input in the name field
     * 
     * @param maxInputLength
     *            maximum allowed length of user input
     */
    public void setMaxSize(int maxInputLength) {
        docFilter.setMaxSize(maxInputLength);
        Object[] msgTmpArg = { docFilter.getMaxSize() };
        // MessageFormat formats the number for the default locale, so in English a maximum of 1000
        // shows as "1,000".
        setToolTipText(MessageFormat.format(maxLengthTooltip, msgTmpArg));
    }

    /**
     * Sets the document filter for this document with default 42 size
     */
    private void setDocumentFilter() {
        // Each call replaces any earlier filter. Only an AbstractDocument takes a filter; any
        // other document accepts input with no length or character check.
        docFilter = new NameDocFilter(42); // default size
        Document doc = getDocument();
        if (doc instanceof AbstractDocument) {
            AbstractDocument adoc = (AbstractDocument) doc;
            adoc.setDocumentFilter(docFilter);
        }
        Object[] msgTmpArg = { docFilter.getMaxSize() };
        setToolTipText(MessageFormat.format(maxLengthTooltip, msgTmpArg));
    }

    /**
     * 
     * This document filter is used to dynamically allow insertion of new chars.
     * if the doc size + the new characters being inserted <= maxSize then allow
     * insertion; else reject insertion. Allow valid characters: alpha numerics
     * 0-9 adnd a-z, dash, space, underscore, plus, period, asterisk
     */
    private class NameDocFilter extends DocumentFilter 
    {
        private int maxSize = 42;

        /**
         * Creates a new instance of NameDocFilter
         */
        public NameDocFilter(int size) {
            maxSize = size;
        }

        public void insertString(DocumentFilter.FilterBypass fb, int offset, String str, AttributeSet attr)
            throws BadLocationException 
        {
            // Insertion is treated as replacing zero characters, so typing, pasting and setText
            // all go through one length and character check.
            replace(fb, offset, 0, str, attr);
        }

        public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String str, AttributeSet attr)
            throws BadLocationException 
        {
            if (str == null) {
                str = "";
            }
            // The length after the change is the current length, minus the replaced span, plus the
            // new text. With 40 characters, 5 selected and 7 pasted, 40 - 5 + 7 = 42, which passes
            // at the default 42.
            if (fb.getDocument().getLength() - length + str.length() <= maxSize) {
                String invalidChars = null;
                // Empty text is a deletion. It skips the character check, so nameIsEmpty is never
                // produced here.
                if (str.length() > 0) {
                    invalidChars = invalidCharsInName(str);
                    if (invalidChars != null) {
                        // The localized message travels as the exception text. If any character is
                        // outside the set, nothing at all is inserted.
                        throw new BadLocationException(invalidChars, offset);
                    }
                }
                fb.replace(offset, length, str, attr);
            } else {
                Object[] msgTmpArg = { maxSize };
                throw new BadLocationException(MessageFormat.format(charsExceedSize, msgTmpArg), offset);
            }
        }

        /**
         * @return maximum allowed length of any text validate to be inserted
         *         into to the underlying document
         */
        public int getMaxSize() {
            return maxSize;
        }

        /**
         * @param newMaxSize -
         *            maximum allowed length of any text to be inserted into the
         *            underlying document
         */
        public void setMaxSize(int newMaxSize) {
            maxSize = newMaxSize;
        }

        private String invalidCharsInName(String str) {
            if (str == null || str.length() == 0) {
                return nameIsEmpty;
            }

            boolean isValid = true;
            for (int ii = 0; ii < str.length(); ii++) {
                char testChar = str.charAt(ii);
                // Only ASCII letters, digits and - space _ + . * pass. Any other character, such
                // as a tab or an accented letter, fails the whole string.
                isValid = ( (testChar >= 'A' && testChar <= 'Z') || (testChar >= 'a' && testChar <= 'z')
                    || (testChar >= '0' && testChar <= '9') || (testChar == '-') || (testChar == ' ')
                    || (testChar == '_') || (testChar == '+') || (testChar == '.') || (testChar == '*'));
                if (isValid == false) {
                    break;
                }
            }
            if (isValid == false) {
                return validCharsForName;
            } else {
                return null;
            }
        }
    }

    private static void resourceDefaults() {
        charsExceedSize = "New characters exceeds document size, {0}";
        maxLengthTooltip = "Maximum length is {0}";
        nameIsEmpty = "Name is empty.";
        validCharsForName = "Valid chars for Name are (A-Z, a-z), (0-9), or \n (-, space, _, +, ., *).";
    }

    private static void initLocalization() 
    {
        String tmpStr = null;
        try 
        {
            tmpStr = LocalizeUtils.getResStr(res, "msg.charsExceedSize");
            if (tmpStr != null) {
                charsExceedSize = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "msg.maxLengthTooltip");
            if (tmpStr != null) {
                maxLengthTooltip = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "nameField.msg.nameIsEmpty");
            if (tmpStr != null) {
                nameIsEmpty = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "nameField.msg.validCharsForName");
            if (tmpStr != null) {
                validCharsForName = tmpStr;
            }
        } 
        catch (Throwable e) 
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
