package com.oblato.vpm.ui.util.text;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.IntSpinner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

/**
 * The IPv6 address field component.
 * 
 * The IPv6WithSlashField is a simple component with an IPv6 address text field, a slash string, and a spinner for
 * slash.
 * 
 * <pre>
 * +---------------------------------+---+
 * |2001:abcd::1                     |008|
 * +---------------------------------+---+
 * 
 * &lt;component name&gt;.setValue(String value)
 *   parameter(s) value formated as address + '/' + slash
 * &lt;component name&gt;.setEnabled(boolean value)
 *   parameter(s) value is set true for editable textfield
 * String &lt;component name&gt;.getValue()
 *   returns string value in x:x:x:x:x:x:x:x or x:x::x format concated with the slash value
 * String &lt;component name&gt;.getAddressOnly()
 *   returns string value in x:x:x:x:x:x:x:x or x:x::x format
 * int &lt;component name&gt;.getSlash()
 *   returns the slash value
 * boolean &lt;component name&gt;.isEmpty()
 *   returns false if the IPv6 address contain any text
 * String &lt;component name&gt;.validateContent()
 *   returns null for a valid IPv6 address, otherwise return an error message
 * 
 */
public class IPv6WithSlashField extends JPanel {
    static Logger logger = Logger.getLogger(IPv6WithSlashField.class);
    static final String resourceFile = "com.oblato.vpm.ui.util.text.Resource";

    static ResourceBundle res = null;

    // Set the default values for the labels on this tab
    static {
        try {
            // The defaults are set first, so the message has text even if the bundle fails to
            // load.
            resourceDefaults();
            // If this throws, initLocalization is skipped and the defaults stay.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Subclasses that do not declare their own share this message, while IPv6NetworkField hides
     * it. It has no initializer, so the value set by the static block above is kept.
     */
    protected static String invalidFormatMsg;

    /** gui access objects */
    private JTextField txtAddr = new JTextField();
    private JLabel lblSlash = new JLabel("/");
    protected IntSpinner spnSlash = new IntSpinner(64, 1, 128, 1);

    /**
     * Create a new instance of the IPv6 address field component.
     */
    public IPv6WithSlashField() {
        super();
        // This method is private, so each subclass constructor installs its own filter on its own
        // address field.
        setDocumentFilter();
        // set the field height
        Font font = super.getFont();
        int height = txtAddr.getFontMetrics(font).getHeight();

        setLayout(new BorderLayout());
        add(txtAddr, BorderLayout.CENTER);

        JPanel pnlCtrl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(pnlCtrl, BorderLayout.EAST);

        Dimension dim = spnSlash.getPreferredSize();
        // This keeps the spinner's preferred height and fixes its width at 50.
        spnSlash.setPreferredSize(new Dimension(50, dim.height));

        pnlCtrl.add(Box.createHorizontalStrut(7));
        pnlCtrl.add(lblSlash);
        pnlCtrl.add(Box.createHorizontalStrut(7));
        pnlCtrl.add(spnSlash);

        // Set the fixed width of the text fields
        txtAddr.setPreferredSize(new Dimension(225, height + 4));
    }

    /**
     * Get the address text field.
     * 
     * @return txtAddr, text field for the IPv6 address.
     */
    public JTextField getAddressField() {
        return txtAddr;
    }

    /**
     * Get the IPv6 slash/netmask spinner.
     * 
     * @return slash/netmask spnSlash.
     */
    public IntSpinner getSlashField() {
        return spnSlash;
    }

    /**
     * Set the document on the address field.
     * 
     * @param doc
     *            Document to be set
     * @see JTextField#setDocument(Document)
     * @see Document
     */
    public void setDocument(Document doc) {
        txtAddr.setDocument(doc);
        // The filter belongs to the document, so a new document needs it installed again.
        setDocumentFilter();
    }

    /**
     * Set the document filter on the address field.
     */
    private void setDocumentFilter() {
        MyDocFilter docFilter = new MyDocFilter();
        Document doc = txtAddr.getDocument();
        // A document that is not an AbstractDocument is left without a filter.
        if (doc instanceof AbstractDocument) {
            AbstractDocument ad = (AbstractDocument) doc;
            ad.setDocumentFilter(docFilter);
        }
    }

    /**
     * Reset the address to an empty string and the slash to 64.
     */
    public void reset() {
        // An empty string goes through the filter's pass-through path.
        getAddressField().setText("");
        getSlashField().setValue(new Integer(64));
    }

    /**
     * Set this field, and any subcomponents to enabled or disabled.
     * 
     * @param enabled
     *            true to enable, false to disable
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The panel's own enabled state is left unchanged.
        txtAddr.setEnabled(enabled);
        lblSlash.setEnabled(enabled);
        spnSlash.setEnabled(enabled);
    }

    /**
     * Initialize the field with a IP address and slash string. It will set the slash value. The value and slash, if not
     * set can cause errors when saving the container.
     * 
     * @param value
     *            IPv6 address in x:x:x:x:x:x:x:x or x:x::x format.
     */
    public void setValue(String value) {
        if (value == null) return;

        value = IpHelper.trimSpaces(value);
        // Exactly one '/' is needed, so "2001:db8::1" or "a/b/c" leaves the field unchanged.
        String[] ar = value.split("/");
        if (ar.length != 2) return; // invalid address format
        // The filter rejects any character other than a hex digit or ':', such as '.', and the
        // text then stays unchanged. The address is set before the slash is parsed, so a
        // non-numeric slash throws NumberFormatException after the address has changed.
        txtAddr.setText(ar[0]);
        spnSlash.setValue(Integer.parseInt(ar[1])); // good address format
    }

    /**
     * Get the address field content concated with the slash value.
     * 
     * @return String value x:x:x:x:x:x:x:x/30 or x:x::x/40
     */
    public String getValue() {
        // An example result is "2001:db8::1/64".
        return txtAddr.getText().trim() + "/" + spnSlash.getLegalValue();
    }

    /**
     * Obtain the IPv6 address content of the address field.
     * 
     * @return String value x:x:x:x:x:x:x:x or x:x::x
     */
    public String getAddressOnly() {
        return txtAddr.getText().trim();
    }

    /**
     * Get the IPv6 slash/netmask value.
     * 
     * @return Integer value of the slash
     */
    public int getSlash() {
        return spnSlash.getLegalValue();
    }

    /**
     * Indicates whether the value is empty.
     * 
     * @return True if value is empty, false otherwise.
     */
    public boolean isEmpty() {
        String text = txtAddr.getText().trim();
        return text.length() == 0;
    }

    /**
     * Validate the content of the address field. Emptiness puts no requirement on the validation.
     * 
     * @return Null if the value is valid, otherwise return an validation error message.
     */
    public String validateContent() {
        String val = txtAddr.getText().trim();
        // The slash plays no part in this check.
        if (IpHelper.isValidIPv6(val)) return null;

        return invalidFormatMsg;
    }

    /**
     * Set default resource values.
     */
    private static void resourceDefaults() {
        invalidFormatMsg = "An IPv6 address must use this format: x:x:x:x:x:x:x:x or x:x::x.";
    }

    /**
     * Initialize localized resource value for labels and tooltips.
     */
    private static void initLocalization() {

        try {
            String text = null; // text value to reuse for setting on each
            // component.

            text = LocalizeUtils.getResStr(res, "IPv6WithSlashField.msg.invalidFormatMsg");
            if (text != null) invalidFormatMsg = text;

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Document filter for the address field. It accepts only hexadecimal digits (0-9, a-f, A-F) and the ':' colon
     * character.
     */
    protected class MyDocFilter extends DocumentFilter {
        /**
         * Invokes this object's superclass constructor
         */
        public MyDocFilter() {
            super();
        }

        // inherit javadoc
        @Override
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
                throws BadLocationException {
            // Inserts go through replace with length 0, so both paths share one check.
            replace(fb, offset, 0, string, attr);
        }

        // inherit javadoc
        @Override
        public void replace(FilterBypass fb, int offset, int length, String str, AttributeSet a)
                throws BadLocationException {
            if (str == null) {
                // Null is treated as empty, and empty text passes straight through, so deletions
                // are never blocked.
                str = "";
            }

            if (str.length() == 0) {
                fb.replace(offset, length, str, a);
                return;
            }

            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                // Character.digit with radix 16 also accepts non-ASCII Unicode digits and
                // fullwidth a-f. Colon placement is not checked here; only validateContent judges
                // the format. Because '.' and '/' are rejected, a dotted-quad suffix cannot be
                // typed.
                if (Character.digit(c, 16) == -1 && c != ':') {
                    // One bad character rejects the whole insertion, such as a pasted
                    // "2001:db8::1/64".
                    throw (new BadLocationException("Invalid character.", offset));
                }
            }

            fb.replace(offset, length, str, a);
        }

    } // end of class

}
