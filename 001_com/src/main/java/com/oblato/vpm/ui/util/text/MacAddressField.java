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
 * A text field component with a document filter to support the case insensitive MAC (hardware) address of 6 groups
 * separated by a '-' or ':' character, where each group contains 2 hexadecimal digits. The content of this
 * field can be obtained by the <code>getText()</code> or <code>javax.swing.text.JTextComponent.getText()</code> method.
 */
public class MacAddressField extends JTextField {
    // Obtain a logger instance
    static Logger logger = Logger.getLogger(MacAddressField.class);

    /** Resource bundle location. */
    static final String resourceFile = "com.oblato.vpm.ui.util.text.Resource";

    static ResourceBundle res = null;

    // Set the default values for the labels on this tab
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }

    } // end static

    /*
     * default resource text values for text field.
     */
    private static String charsExceedSize;
    /**
     * These fields have no initializers, so the values the static block set above are kept.
     */
    private static String tooltip;
    private static String macAddressEmpty;
    private static String macFormatMsg;
    private static String notValidCharMsg;
    private static String macAddressCantBeBroadcast;
    private static String invalidMacAddress;
    private static String macAddressCantBeGroupAddress;

    /**
     * Validate the passed in MAC (hardware) address.
     * 
     * @param macAddress
     *            This String may have colons (':') or dashes ('-'), as separators of 2 digits.
     * @return Null if there is no validation errors, else returns the error message.
     */
    public static String validateMacAddress(String macAddress) {
        return validateMacAddress(macAddress, false);
    }

    /**
     * Validate the passed in MAC (hardware) address.
     * 
     * @param macAddress
     *            This String may have colons (':') or dashes ('-'), as separators of 2 digits.
     * @param unicastOnly
     *            A value of true means the mac address cannot be a group address.
     * @return Null if there is no validation errors, else returns the error message.
     */
    public static String validateMacAddress(String macAddress, boolean unicastOnly) {
        // Null and empty input both give the empty-address message.
        if (macAddress == null || macAddress.length() == 0) {
            return macAddressEmpty;
        }

        // Dashes become colons, so "01-23-45-67-89-ab" and mixed separators pass the same pattern.
        // Error messages show the colon form.
        macAddress = macAddress.replace('-', ':');

        // test format using regular expressions.
        if (!macAddress.matches("(?i)^([0-9a-f]{2}:){5}[0-9a-f]{2}$")) {
            // This is reached unless the text is exactly six pairs of hex digits, 17 characters,
            // in either case.
            return "'" + macAddress + "'" + invalidMacAddress + macFormatMsg;
        }

        // the mac address cannot be a broadcast address.
        if (macAddress.equals("00:00:00:00:00:00") || macAddress.compareToIgnoreCase("FF:FF:FF:FF:FF:FF") == 0) {
            // The all-zero and all-F addresses are rejected whether or not unicastOnly is set.
            return macAddressCantBeBroadcast;
        }

        if (unicastOnly) {
            // Check to see if the first octet has a one in the least significant bit
            // of the octet.  If the LSb is 1, then this is multicast/broadcast,
            // otherwise the LSb will be 0 and this is an unicast address.
            int octet = Integer.parseInt(macAddress.substring(0, 2), 16);
            // Bit 0 of the first octet marks a group address. "01:00:5e:00:00:01" gives 0x01 & 1 =
            // 1 and is rejected, while "02:..." gives 0 and passes.
            int lsb = octet & 0x01;

            if (lsb == 1) {
                return macAddressCantBeGroupAddress;
            }
        }

        // macAddress must be valid.
        return null;
    }

    /**
     * Creates a Mac (hardware) address text field with no initial text. See super's constructor for the list of
     * parameters.
     */
    public MacAddressField() {
        super();
        setDocumentFilter();
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Create a new field with the specified number of columns.
     * 
     * @see JTextField#JTextField(Document, String, int) where the document is set to null and creates a default model,
     *      the initial string is set to null and the number of columns specifies the width to use.
     */
    public MacAddressField(int values) {
        super(values);
        setDocumentFilter();
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Create a new field with the string of the text field content. Uses super's constructor.
     */
    public MacAddressField(String text) {
        super();
        setDocumentFilter();
        // setText replaces the whole text at offset 0, so the text must already have separators at
        // positions 2, 5, 8, 11 and 14. For example, "0123456789ab" is rejected and the field
        // stays empty.
        setText(text);
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Calls super's constructor.
     * 
     * @param text
     *            Will be the text for the text field.
     * @param columns
     *            Width in terms of number of characters.
     */
    public MacAddressField(String text, int columns) {
        super(columns);
        setDocumentFilter();
        setText(text);
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Creates a JTextField with the list of parameters. Calls super's constructor
     * {@link javax.swing.JTextField#JTextField(javax.swing.text.Document, String, int)}. The document filter is set up
     * with the default accepted max size.
     * 
     * @param doc
     *            The document to set for the text field.
     * @param text
     *            Will be the initial text of the text field.
     * @param columns
     *            Width in terms of number of characters.
     */
    public MacAddressField(Document doc, String text, int columns) {
        super(doc, "", columns);
        setDocumentFilter();
        // The initial text is set after the filter, so it goes through the same checks.
        setText(text);
        SizedTextField.enableCopyPaste(this);
    }

    /**
     * Setting a new Document to this text field. It also invokes {@link #setDocumentFilter()}, which sets a document
     * filter on the text field. The filter size will be reset to <i>MAX_LENGTH</i>.
     * 
     * @param doc
     *            The document to set for the text field.
     *            {@link javax.swing.JTextField#setDocument(javax.swing.text.Document)}
     */
    public void setDocument(Document doc) {
        super.setDocument(doc);
        setDocumentFilter();

    }

    /**
     * Returns the max size of accepted text in the filter.
     * 
     * @return The max size of accepted text in the filter.
     */
    public int getMaxSize() {
        // docFilter is assigned by setDocumentFilter, which every constructor calls.
        return docFilter.getMaxSize();
    }

    /**
     * The NameDocFilter for this instance of MacAddressField. Kept as a field so that the max size can be queried.
     */
    private NameDocFilter docFilter;

    /**
     * Set the document filter on this TextField.
     */
    private void setDocumentFilter() {

        // Each document gets a new filter, always sized with MAX_LENGTH.
        docFilter = new NameDocFilter(MAX_LENGTH);
        Document doc = getDocument();

        if (doc instanceof AbstractDocument) {
            AbstractDocument ad = (AbstractDocument) doc;
            ad.setDocumentFilter(docFilter);
        }

        // The tooltip is reapplied with each document.
        setToolTipText(tooltip);
    }

    /**
     * The inner 'DocumentFilter' for supporting this text field. It filters out everything except hexadecimal digits,
     * colon and dash '-' characters. After each group of two digits a ':' or '-' can be given, which will internally
     * be replaced by ':'.
     */
    private class NameDocFilter extends DocumentFilter {

        /* maximum size of entry */
        private int maxSize;

        /** Initialize the maxSize. */
        public NameDocFilter(int size) {
            maxSize = size;
        }

        // inherit javadoc
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
                throws BadLocationException {
            replace(fb, offset, 0, string, attr);
        }

        // inherit javadoc
        public void replace(FilterBypass fb, int offset, int length, String str, AttributeSet a)
                throws BadLocationException {

            if (str == null) {
                str = "";
            }

            if (str.length() == 0) {
                fb.replace(offset, length, str, a);
                return;
            }

            int docLen = fb.getDocument().getLength();
            // This is the length after the edit; 16 characters plus one typed gives 17.
            int newLen = docLen - length + str.length();

            if (newLen < MAX_LENGTH) {
                // Once a pair is completed (new length 2, 5, 8, 11 or 14), a ':' is appended to
                // the inserted text. It lands right after the insertion, which is the document end
                // only when typing at the end. A separator typed by hand after the automatic one
                // then falls on a digit position and is rejected. At 17, nothing is appended.
                if ((newLen + 1) % 3 == 0) {
                    // add a colon at the end.
                    str += ":";
                }
            }

            // newLen excludes an appended colon, but the append only happens below 17, so the
            // result still fits.
            if (newLen <= maxSize) {
                for (int i = 0; i < str.length(); i++) {
                    char c = str.charAt(i);
                    // Zero-based positions 2, 5, 8, 11 and 14 must be ':' or '-', and all other
                    // positions must be hex digits.
                    if ((i + offset + 1) % (3) == 0) {
                        // base test to see if character is allowed.
                        if (c != ':' && c != '-') {
                            Object[] arg = { c };
                            throw (new BadLocationException(MessageFormat.format(notValidCharMsg, arg), offset));
                        }
                    } else {
                        // Character.digit with radix 16 also accepts non-ASCII digits and
                        // fullwidth a-f.
                        if (Character.digit(c, 16) == -1) {
                            Object[] arg = { c };
                            throw (new BadLocationException(MessageFormat.format(notValidCharMsg, arg), offset));
                        }
                    }
                }
            } else {
                // Going over the size rejects the whole insertion.
                Object[] arg = { new Integer(maxSize) };
                throw (new BadLocationException(MessageFormat.format(charsExceedSize, arg), offset));
            }
            // Dashes are changed to colons only after the checks, so the document holds colons
            // only.
            str = str.replace('-', ':');
            fb.replace(offset, length, str, a);
        }

        /**
         * Returns the set max size of accepted text as constructed.
         * 
         * @return The max size of accepted text as constructed.
         */
        public int getMaxSize() {
            return maxSize;
        }

        public void setMaxSize(int size) {
            maxSize = size;
        }
    } // end of inner class

    /** Maximum length of a mac address accepted after the filter. */
    private static final int MAX_LENGTH = 17;

    /**
     * Set default resource values.
     */
    private static void resourceDefaults() {
        // These are MessageFormat patterns, where {0} takes the value and a literal apostrophe in
        // a localized string must be written as two.
        charsExceedSize = "New characters exceeds document size, {0}";
        macFormatMsg = "The format is six groups of two hexadecimal digits, separated by colons (:) e.g. 01:23:45:67:89:ab ";
        macAddressEmpty = "The MAC address is empty.";
        notValidCharMsg = "{0} is not a valid char.";
        tooltip = "six groups of two hexadecimal digits, separated by :, e.g. 01:23:45:67:89:ab";
        macAddressCantBeBroadcast = "The MAC address can not be a broadcast address.";
        invalidMacAddress = "is not a valid MAC address.";
        macAddressCantBeGroupAddress = "The MAC address can not be a group address.";
    }

    /**
     * Initialize localized resource value for labels and tooltips.
     */
    private static void initLocalization() {

        try {
            String text = null; // text value to reuse for setting on each
            // component.

            text = LocalizeUtils.getResStr(res, "msg.charsExceedSize");
            // Each text keeps its default when the bundle gives null.
            if (text != null) charsExceedSize = text;

            text = LocalizeUtils.getResStr(res, "macAddressField.msg.macFormatMsg");
            if (text != null) macFormatMsg = text;

            text = LocalizeUtils.getResStr(res, "macAddressField.msg.macAddressEmpty");
            if (text != null) macAddressEmpty = text;

            text = LocalizeUtils.getResStr(res, "macAddressField.msg.notValidCharMsg");
            if (text != null) notValidCharMsg = text;

            text = LocalizeUtils.getResStr(res, "macAddressField.ui.tooltip");
            if (text != null) tooltip = text;

            text = LocalizeUtils.getResStr(res, "macAddressField.msg.macAddressCantBeBroadcast");
            if (text != null) macAddressCantBeBroadcast = text;

            text = LocalizeUtils.getResStr(res, "macAddressField.msg.invalidMacAddress");
            if (text != null) invalidMacAddress = text;

            text = LocalizeUtils.getResStr(res, "macAddressField.msg.macAddressCantBeGroupAddress");
            if (text != null) macAddressCantBeGroupAddress = text;
        } catch (Throwable ex) {
            // A failure on one key skips all later keys, which keep their defaults.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
}
