/*
 * A panel for entering an IPv6 address and prefix length as "address/length". It holds a text
 * field whose document filter admits only hex digits and colons, followed by a slash label and an
 * integer spinner. The class also holds the error messages and the character filter that
 * IPv6HostPrefixField and IPv6PrefixWithSlashField reuse. The static initializer sets English
 * defaults and then replaces them from a resource bundle, so the messages are ready before any
 * instance validates.
 */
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

public class IPv6WithSlashField extends JPanel {

    static Logger logger = Logger.getLogger(IPv6WithSlashField.class);

    static final String resourceFile = "com.oblato.vpm.ui.util.text.Resource";
    /**
     * Stays null if loading the bundle throws, and then the default messages stand.
     */
    static ResourceBundle res = null;

    private JTextField txtAddr;

    private JLabel lblSlash;

    protected IntSpinner spnSlash;

    /**
     * Shared with IPv6HostPrefixField and the subclass. resourceDefaults assigns them first, and
     * initLocalization may then replace them.
     */
    protected static String invalidFormatMsg;
    protected static String invalidMaskFormatMsg;

    static {
        // Defaults are assigned before the bundle is read, so a failure in loading or lookup still
        // leaves usable messages. Any throwable is logged instead of failing class initialization.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader
                    .getBundle("com.oblato.vpm.ui.util.text.Resource");
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public IPv6WithSlashField() {
        super();
        txtAddr = new JTextField();
        lblSlash = new JLabel("/");
        spnSlash = new IntSpinner(64, 1, 128, 1);
        setDocumentFilter();
        Font f = super.getFont();
        int h = txtAddr.getFontMetrics(f).getHeight();

        setLayout(new BorderLayout());
        add(txtAddr, BorderLayout.CENTER);
        // Alignment 0 is FlowLayout.LEFT, with no horizontal or vertical gaps.
        JPanel p = new JPanel(new FlowLayout(0, 0, 0));
        add(p, BorderLayout.EAST);
        Dimension dim = spnSlash.getPreferredSize();
        spnSlash.setPreferredSize(new Dimension(50, dim.height));
        p.add(Box.createHorizontalStrut(7));
        p.add(lblSlash);
        p.add(Box.createHorizontalStrut(7));
        p.add(spnSlash);
        // Only the text field gets a preferred size: 225 pixels wide and the font line height plus
        // 4 pixels high.
        txtAddr.setPreferredSize(new Dimension(225, h + 4));

    }

    public JTextField getAddressField() {
        return txtAddr;
    }

    public IntSpinner getSlashField() {
        return spnSlash;
    }

    /**
     * The filter belongs to the document, so a replacement document needs it installed again. A
     * document that is not an AbstractDocument stays unfiltered.
     */
    public void setDocument(Document doc) {
        txtAddr.setDocument(doc);
        setDocumentFilter();
    }

    private void setDocumentFilter() {
        DocumentFilter docFilter = new MyDocFilter();
        Document doc = txtAddr.getDocument();
        if (doc instanceof AbstractDocument) {
            AbstractDocument docSupportingFilters = (AbstractDocument) doc;
            docSupportingFilters.setDocumentFilter(docFilter);
        }
    }

    /**
     * Clears the address and puts the spinner back to 64.
     */
    public void reset() {
        getAddressField().setText("");
        getSlashField().setValue(new Integer(64));
    }

    public void setEnabled(boolean value) {
        txtAddr.setEnabled(value);
        lblSlash.setEnabled(value);
        spnSlash.setEnabled(value);
    }

    /**
     * Needs two parts when split on the slash. For example, "fe80::1/64" sets the field to fe80::1
     * and the spinner to 64, and other text is ignored. A non-numeric length throws
     * NumberFormatException after the address text has already been set.
     */
    public void setValue(String value) {
        if(value == null)
            return;
        
        value = IpHelper.trimSpaces(value);
        String[] toks = value.split("/");
        if (toks.length != 2)
            return;
        txtAddr.setText(toks[0]);
        spnSlash.setValue(Integer.parseInt(toks[1]));
    }

    /**
     * Joins the trimmed address and the spinner's getLegalValue result with a slash.
     */
    public String getValue() {
        return txtAddr.getText().trim() + "/" + spnSlash.getLegalValue();
    }

    public String getAddressOnly() {
        return txtAddr.getText().trim();
    }

    public int getSlash() {
        return spnSlash.getLegalValue();
    }

    public boolean isEmpty() {
        return (txtAddr.getText().trim().length() == 0);
    }

    /**
     * Checks only the address and not the prefix length, unlike the override in
     * IPv6PrefixWithSlashField.
     */
    public String validateContent() {
        String addr = txtAddr.getText().trim();
        if (IpHelper.isValidIPv6(addr)) {
            return null;
        }
        
        return invalidFormatMsg;
    }

    private static void resourceDefaults() {
        invalidFormatMsg = "An IPv6 address must use this format: x:x:x:x:x:x:x:x or x:x::x.";
        invalidMaskFormatMsg = "Invalid Mask value: {0}";
    }

    /**
     * Each key replaces its default only when its lookup returns non-null. A failure is printed
     * and logged, and any message not yet replaced keeps its default.
     */
    private static void initLocalization() {
        
        try {
            String tmp = LocalizeUtils.getResStr(res, "IPv6WithSlashField.msg.invalidFormatMsg");
            if (tmp != null) {
                invalidFormatMsg = tmp;
            }

            tmp = LocalizeUtils.getResStr(res, "IPv6WithSlashField.msg.invalidMaskFormatMsg");
            if (tmp != null) {
                invalidMaskFormatMsg = tmp;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Sends inserts through replace, so both kinds of edit pass the same check. An edit is
     * rejected if any character is neither a colon nor one that Character.digit accepts in base
     * 16, while deletions and empty replacements pass straight through. Throwing
     * BadLocationException aborts the whole edit, so pasting "fe80::1%eth0" is refused entirely.
     * Only characters are checked here, and validateContent checks the address form.
     */
    static protected class MyDocFilter extends DocumentFilter {
        public MyDocFilter() {
        }

        public void insertString(DocumentFilter.FilterBypass fb, int offset,
                String string, AttributeSet attr) throws BadLocationException {
            replace(fb, offset, 0, string, attr);
        }

        public void replace(DocumentFilter.FilterBypass fb, int offset,
                int length, String string, AttributeSet attr)
                throws BadLocationException {
            // A null replacement is treated as empty, which makes the edit a deletion of length
            // characters.
            if (string == null)
                string = "";
            if (string.length() == 0) {
                fb.replace(offset, length, string, attr);
                return;
            }
            for (int i = 0; i < string.length(); i++) {
                char c = string.charAt(i);
                if (Character.digit(c, 16) == -1 && c != ':')
                    throw new BadLocationException("Invalid character.", offset); // invalid char
            }
            fb.replace(offset, length, string, attr);
            return;
        }
    }

}
