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
 * A specialized serialNumber field
 */
@SuppressWarnings("serial")
public class SerialNumberField extends JTextField 
{
    static Logger logger = Logger.getLogger(SerialNumberField.class);

    // formatted text localized msg.
    private static String undefinedMsg = "The serial number is not defined.";
    private static String invalidMsg = "<html>{0} is not a valid serial number.<br>It must have 13 characters and contains only letters or digits.</html>";
    private static String notValidCharMsg = "A serial number contains letters or digits.";
    private static String charsExceedSize = "A serial number contains 13 characters.";

    // A serial number has 13 characters
    private static final int MAX_LENGTH = 13;

    private NameDocFilter docFilter;

    static {
        try {
            // Failures here are only logged, so each message keeps its English default when the
            // bundle or a key is missing.
            ResourceBundle res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.util.text.Resource");
            String tmpStr = null;

            tmpStr = LocalizeUtils.getResStr(res, "SerialNumberField.msg.undefinedMsg");
            if (tmpStr != null) {
                undefinedMsg = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "SerialNumberField.msg.invalidMsg");
            if (tmpStr != null) {
                invalidMsg = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "SerialNumberField.msg.notValidCharMsg");
            if (tmpStr != null) {
                notValidCharMsg = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "SerialNumberField.msg.charsExceedSize");
            if (tmpStr != null) {
                charsExceedSize = tmpStr;
            }
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Validate length and content of serial number
     * 
     * @param serialNumber
     *            the serial number
     * 
     * @return validation error message or null if valid
     */
    public static String validateSerialNumber(String serialNumber) 
    {
        String errMsg = null;
        // Checks run in order: missing, then wrong length, then characters. Both later failures
        // use invalidMsg with the serial number as {0}.
        if (serialNumber == null || serialNumber.length() == 0) {
            errMsg = undefinedMsg;
        } 
        else if (serialNumber.length() != MAX_LENGTH) {
            Object[] msgTmpArg = { serialNumber };
            errMsg = MessageFormat.format(invalidMsg, msgTmpArg);
        } 
        else {
            // Check if all characters are letters or digits
            for (int ii = 0; ii < serialNumber.length(); ii++) {
                // Character.isLetterOrDigit accepts any Unicode letter or digit, and case is not
                // checked, so lowercase input passes here even though the field stores typed text
                // in upper case.
                if (Character.isLetterOrDigit(serialNumber.charAt(ii)) == false) {
                    Object[] msgTmpArg = { serialNumber };
                    errMsg = MessageFormat.format(invalidMsg, msgTmpArg);
                    break;
                }
            }
        }

        return errMsg;
    }

    /**
     * Constructs a new TextField. Max is set to 13 characters.
     */
    public SerialNumberField() {
        super();
        setDocumentFilter();
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Constructs a new TextField. Max is set to 13 characters.
     * 
     * @param columns
     *            the number of columns
     */
    public SerialNumberField(int columns) {
        super(columns);
        setDocumentFilter();
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Constructs a new TextField. Max is set to 13 characters.
     * 
     * @param text
     *            the string to be displayed
     */
    public SerialNumberField(String text) {
        super();
        setDocumentFilter();
        // The filter is installed first, so initial text over 13 characters or with other
        // characters is rejected whole rather than cut.
        setText(text);
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Constructs a new TextField. Max is set to 13 characters.
     * 
     * @param text
     *            the string to be displayed
     * @param columns
     *            the number of columns
     */
    public SerialNumberField(String text, int columns) {
        super(columns);
        setDocumentFilter();
        setText(text);
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Constructs a new Textfield on the given document. Max is set to 13
     * characters.
     * 
     * @param doc
     *            the document associated with the component
     * @param text
     *            the string to be displayed
     * @param columns
     *            the number of columns
     */
    public SerialNumberField(Document doc, String text, int columns) {
        super(doc, "", columns);
        setDocumentFilter();
        setText(text);
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * @see javax.swing.text.JTextComponent#setDocument
     */
    public void setDocument(Document doc) {
        super.setDocument(doc);
        // The new document gets a new filter with the fixed 13-character limit.
        setDocumentFilter();
    }

    /**
     * @return maximum allowed input length
     */
    public int getMaxSize() {
        return docFilter.getMaxSize();
    }

    /**
     * Sets the document filter for this document for limiting characters input
     * by user.
     */
    private void setDocumentFilter() {
        // A serial number has these characters:
        // 13 characters of uppercase(0-9, A-Z).
        NameDocFilter currFilter = new NameDocFilter(MAX_LENGTH);
        docFilter = currFilter;
        Document doc = getDocument();
        // Only an AbstractDocument takes a filter; any other document accepts input unchecked.
        if (doc instanceof AbstractDocument) {
            AbstractDocument adoc = (AbstractDocument) doc;
            adoc.setDocumentFilter(currFilter);
        }
    }

    /**
     * 
     * This document filter is used to dynamically allow insertion of new chars.
     * if the doc size + the new characters being inserted <= maxSize then allow
     * insertion; else reject insertion.
     */
    private class NameDocFilter extends DocumentFilter {
        private int maxSize; // represents MAX_LENGTH

        /**
         * Creates a new instance of NameDocFilter
         */
        public NameDocFilter(int size) {
            maxSize = size;
        }

        /**
         * Parent's insertString(...) uses replace(...)
         */
        public void insertString(DocumentFilter.FilterBypass fb, int offset, String text, AttributeSet attr)
            throws BadLocationException 
        {
            replace(fb, offset, 0, text, attr);
        }

        /**
         * Replace the text with the text specified between the offset and the
         * length, if the new length does not exceed max size. Other wise throw a
         * bad location exception.
         */
        public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String str, AttributeSet attr)
            throws BadLocationException 
        {
            if (str == null) {
                str = "";
            }
            // Deletions skip both checks, since removing text can only shorten the document.
            if (str.length() == 0) {
                fb.replace(offset, length, str, attr);
            } else if (fb.getDocument().getLength() - length + str.length() <= maxSize) {
                for (int ii = 0; ii < str.length(); ii++) {
                    // One character outside the set rejects the whole insertion, so a paste
                    // containing a dash or space inserts nothing.
                    if (Character.isLetterOrDigit(str.charAt(ii)) == false) {
                        Object[] msgTmpArg = { str.charAt(ii) };
                        throw new BadLocationException(notValidCharMsg, offset);
                    }
                }
                // Stored text is upper case, so typing "a1b" stores "A1B".
                fb.replace(offset, length, str.toUpperCase(), attr);
            } else {
                throw new BadLocationException(charsExceedSize, offset);
            }
        }

        public int getMaxSize() {
            return maxSize;
        }

        public void setMaxSize(int newMaxSize) {
            maxSize = newMaxSize;
        }
    }
}
