package com.oblato.vpm.ui.util.text;

import com.oblato.util.IpHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/**
 * Field that accepts IPv6 address with or w/o Delegate Host Prefix
 * 
 * @see IPv6WithSlashField
 */
public class IPv6HostPrefixField extends IPv6WithSlashField {

    /** gui components */
    private final JComboBox<String> cbxPrefix = new JComboBox<>();
    /**
     * This field hides the superclass's address field, and every override in this class reads this
     * one.
     */
    private JTextField txtAddr = new JTextField();

    private boolean isDelegatePrefixUsed = false;

    /**
     * Create a new field with an optional Delegate Host Prefix.
     * 
     * @param prefixes
     *            Might be null.
     */
    public IPv6HostPrefixField(String[] prefixes) {
        super();
        // This is this class's own private setDocumentFilter, so the hex-and-colon filter goes on
        // this address field.
        setDocumentFilter();
        // A new BorderLayout has no constraints for the components the superclass added, so only
        // the combo box and this address field get placed.
        setLayout(new BorderLayout());
        add(cbxPrefix, BorderLayout.WEST);
        add(txtAddr, BorderLayout.CENTER);

        Font font = super.getFont();
        int height = txtAddr.getFontMetrics(font).getHeight();

        // The width is fixed at 225 and the height is the font height plus 4, so a 16 pixel line
        // gives 20.
        setPreferredSize(new Dimension(225, height + 4));

        // With null, the combo box keeps its empty default model.
        if (prefixes != null) {
            cbxPrefix.setModel(new DefaultComboBoxModel<>(prefixes));
        }
       
        cbxPrefix.setVisible(isDelegatePrefixUsed);
    }

    /**
     * Set whether the component uses Interface Prefix or not
     */
    public void setDelegatePrefixUsed(boolean useDelegatePrefix) {
        // The flag also decides whether getValue puts the selection and '|' in front of the
        // address.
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
     * Set the document on the address field.
     * 
     * @see javax.swing.JTextField#setDocument(javax.swing.text.Document)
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
        // Only the combo box and the address field change; the panel's own enabled state is left
        // as is.
        cbxPrefix.setEnabled(enabled);
        txtAddr.setEnabled(enabled);
    }

    /**
     * Initialize the field with a IPv6 address plus an optional Interface Prefix, separated by '|'.
     * 
     * @param DHPaddr
     *            IPv6 address with optional Interface Prefix in x:x:x:x:x:x:x:x or x:x::x format.
     */
    @Override
    public void setValue(String DHPaddr) {

        if (DHPaddr == null) {
            return;
        }

        String addr = IpHelper.trimSpaces(DHPaddr);
        // "P|2001:db8::1" selects P and sets the address. Any other number of parts puts the whole
        // string in the text field, where the filter rejects '|' and the text stays unchanged. A
        // prefix that is not in the list leaves the selection as it was, because the combo box is
        // not editable.
        String[] ar = addr.split("\\|");

        if (ar.length == 2) {
            cbxPrefix.setSelectedItem(ar[0]);
            txtAddr.setText(ar[1]);
        } else {
            txtAddr.setText(addr);
        }
    }

    /**
     * Get the address field content without the Interface Prefix.
     * 
     * @return String value x:x:x:x:x:x:x:x or x:x::x
     */
    @Override
    public String getAddressOnly() {
        // The result never includes the prefix, even when the prefix is in use.
        return txtAddr.getText().trim();
    }

    /**
     * Get the field content with Interface Prefix and no slash (network prefix)
     * 
     * @return String value x:x:x:x:x:x:x:x or x:x::x
     */
    @Override
    public String getValue() {
        if (isDelegatePrefixUsed) {
            return cbxPrefix.getSelectedItem() + "|" + txtAddr.getText().trim();
        }
        return txtAddr.getText().trim();
    }

    /**
     * Indicates whether the value is empty.
     * 
     * @return True if value is empty, false otherwise.
     */
    @Override
    public boolean isEmpty() {
        // Only the address text counts here; the prefix selection does not.
        String text = txtAddr.getText().trim();
        return text.length() == 0;
    }

    /**
     * Validate the content of the address field, Invoke this method to check for a valid IPv6 address.
     * 
     * @return Null if the value is valid, otherwise return an validation error message.
     */
    @Override
    public String validateContent() {
        String val = txtAddr.getText().trim();
        // Only the address is checked; the prefix selection is not.
        if (IpHelper.isValidIPv6(val)) {
            return null;
        } else {
            return invalidFormatMsg;
        }
    }

}
