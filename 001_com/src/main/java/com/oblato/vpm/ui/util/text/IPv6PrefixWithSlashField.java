package com.oblato.vpm.ui.util.text;

import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.IntSpinner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/**
 * The IPv6 address field component with delegate prefix.
 * 
 * The IPv6PrefixWithSlashField component accepts x:x:x:x:x:x:x:x or x:x::x format for acceptable IPv6 address.
 * 
 * IPv6 address text field, a delegate prefix combo box, and a spinner for slash.
 * 
 * <pre>
 * +---------------------------------+---+
 * |2001:abcd::1                     |008|
 * +---------------------------------+---+
 * 
 * &lt;component name&gt;.setValue(String value)
 *   parameter(s) value formated as [delegatePrefix + '|'] + address + '/' + slash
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
 * @see IPv6WithSlashField
 */
public class IPv6PrefixWithSlashField extends IPv6WithSlashField {
    
    /** GUI Components */
    private JComboBox<String> cbxPrefix = new JComboBox<>();
    /**
     * These hide the superclass's address field and spinner, and the overrides here use these
     * instead of the inherited ones.
     */
    private JTextField txtAddr = new JTextField();
    private JLabel lblSlash = new JLabel("/");
    protected IntSpinner spnSlash = new IntSpinner(64, 1, 128, 1);

    private boolean isDelegatePrefixUsed = false;

    /**
     * Constructor
     * 
     * @param prefixes
     *            Might be null
     */
    public IPv6PrefixWithSlashField(String[] prefixes) {
        super();
        setDocumentFilter();
        // A fresh BorderLayout has no constraints for the superclass's components, so only the
        // combo box, this address field and the control panel below get placed.
        setLayout(new BorderLayout());
        add(cbxPrefix, BorderLayout.WEST);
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
        Font font = super.getFont();
        int height = txtAddr.getFontMetrics(font).getHeight();

        // Unlike the superclass, which sizes only its address field, this sizes the whole panel:
        // 225 wide and font height plus 4 high.
        setPreferredSize(new Dimension(225, height + 4));

        if (prefixes != null) {
            cbxPrefix.setModel(new DefaultComboBoxModel<>(prefixes));
        }

        // The combo box stays hidden until setDelegatePrefixUsed(true) is called.
        cbxPrefix.setVisible(isDelegatePrefixUsed);
    }

    /**
     * Set whether the component uses Interface Prefix or not
     */
    public void setDelegatePrefixUsed(boolean useDelegatePrefix) {
        // The flag also decides whether getValue and getAddressOnly put the selection and '|' in
        // front.
        this.isDelegatePrefixUsed = useDelegatePrefix;
        cbxPrefix.setVisible(useDelegatePrefix);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JTextField getAddressField() {
        return txtAddr;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IntSpinner getSlashField() {
        return spnSlash;
    }

    /**
     * Set the document on the address field.
     * 
     * @see IPv6WithSlashField#setDocument(Document)
     * @see Document
     * @param doc
     *            Document to be set
     */
    @Override
    public void setDocument(Document doc) {
        txtAddr.setDocument(doc);
        setDocumentFilter();
    }

    /**
     * Set the document filter, a filter on the address field must be set.
     */
    private void setDocumentFilter() {
        MyDocFilter docFilter = new MyDocFilter();
        Document doc = txtAddr.getDocument();
        if (doc instanceof AbstractDocument) {
            AbstractDocument ad = (AbstractDocument) doc;
            ad.setDocumentFilter(docFilter);
        }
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
        cbxPrefix.setEnabled(enabled);
        txtAddr.setEnabled(enabled);
        lblSlash.setEnabled(enabled);
        spnSlash.setEnabled(enabled);
    }

    /**
     * Initialize the field with a IP address and slash string. It will set the slash value. The value and slash, if not
     * set can cause errors when saving the container.
     * 
     * @param value
     *            IPv6 address with optional Interface Prefix in x:x:x:x:x:x:x:x or x:x::x format.
     */
    @Override
    public void setValue(String value) {

        if (value == null) {
            return;
        }

        String addr;
        String slash;

        value = IpHelper.trimSpaces(value);
        // The input must contain exactly one '/'. Anything else, such as an address with no slash,
        // leaves the field untouched.
        String[] ar = value.split("/");
        if (ar.length != 2) {
            return; // invalid address format
        }

        addr = ar[0];
        slash = ar[1];

        // The slash is set before the address, so a non-numeric slash makes parseInt throw
        // NumberFormatException while nothing has changed yet.
        spnSlash.setValue(Integer.parseInt(slash)); // good address format

        // "P|2001:db8::1/48" gives slash 48, prefix P and address 2001:db8::1. Without exactly one
        // '|', the whole part goes to the text field, whose filter rejects '|'.
        ar = addr.split("\\|");

        if (ar.length == 2) {
            cbxPrefix.setSelectedItem(ar[0]);
            txtAddr.setText(ar[1]);
        } else {
            txtAddr.setText(addr);
        }
    }

    /**
     * Get the field content: the IPv6 address and the slash, preceded by the Interface Prefix when it is used.
     * 
     * @return String value x:x:x:x:x:x:x:x/30 or x:x::x/40
     */
    @Override
    public String getValue() {
        if (isDelegatePrefixUsed) {
            // An example result is "P|2001:db8::1/48".
            return cbxPrefix.getSelectedItem() + "|" + txtAddr.getText().trim() + "/" + spnSlash.getLegalValue();
        }

        return txtAddr.getText().trim() + "/" + spnSlash.getLegalValue();
    }

    /**
     * Get the field content with Interface Prefix.
     * 
     * @return String value x:x:x:x:x:x:x:x or x:x::x
     */
    @Override
    public String getAddressOnly() {
        // Unlike IPv6HostPrefixField, this includes the prefix when it is in use.
        if (isDelegatePrefixUsed) {
            return cbxPrefix.getSelectedItem() + "|" + txtAddr.getText().trim();
        }
        return txtAddr.getText().trim();
    }

    /**
     * Get the IPv6 slash/netmask value.
     * 
     * @return Integer value slash
     */
    @Override
    public int getSlash() {
        return spnSlash.getLegalValue();
    }

    /**
     * Indicates whether the value is empty.
     * 
     * @see IPv6WithSlashField#isEmpty()
     * @return True if value is empty, false otherwise.
     */
    @Override
    public boolean isEmpty() {
        String text = txtAddr.getText().trim();
        return text.length() == 0;
    }

    /**
     * Validate the content of the address field. Emptiness puts no requirement on the validation.
     * 
     * @return Null if the value is valid, otherwise return an validation error message.
     */
    @Override
    public String validateContent() {
        // Only the address text is checked; the prefix and the slash are not.
        String val = txtAddr.getText().trim();
        if (IpHelper.isValidIPv6(val)) {
            return null;
        }

        return invalidFormatMsg;
    }

    /**
     * Get the field content w/o Interface Prefix.
     * 
     * @return String value in x:x:x:x:x:x:x:x/n or x:x::x/n format
     */
    public String getNoPrefixValue() {
        // The prefix is always left out, whatever the flag says.
        return txtAddr.getText().trim() + "/" + spnSlash.getLegalValue();
    }
}
