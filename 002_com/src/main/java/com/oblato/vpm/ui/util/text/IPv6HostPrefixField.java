/*
 * A panel that pairs an optional prefix combo box with an IPv6 address text field that accepts
 * only hex digits and colons. The value is either the bare address or, when the delegate prefix is
 * in use, "prefix|address". setValue splits on the pipe and getValue joins with it. The character
 * filter and the error message come from IPv6WithSlashField. The combo box stays hidden until
 * setDelegatePrefixUsed(true).
 */
package com.oblato.vpm.ui.util.text;

import com.oblato.util.IpHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class IPv6HostPrefixField extends JPanel {

	private final JComboBox<String> m_prefixComboBox;

	private JTextField m_addressEntry;
	
	private boolean isDelegatePrefixUsed;

	public IPv6HostPrefixField(String[] prefixes) {
		m_addressEntry = new JTextField();
		m_prefixComboBox = new JComboBox<String>();
		isDelegatePrefixUsed = false;
		setDocumentFilter();
		setLayout(new BorderLayout());
		add(m_prefixComboBox, BorderLayout.WEST);
		add(m_addressEntry, BorderLayout.CENTER);

		Font f = super.getFont();
		int h = m_addressEntry.getFontMetrics(f).getHeight();
		// The panel is 225 pixels wide, and its height is the font's line height plus 4 pixels.
		this.setPreferredSize(new Dimension(225, h + 4));

		if(prefixes != null)
			m_prefixComboBox.setModel(new DefaultComboBoxModel<String>(prefixes));
		
		m_prefixComboBox.setVisible(isDelegatePrefixUsed);
		
		getAddressField().requestFocusInWindow();
	}

	public void setDelegatePrefixUsed(boolean isUsed) {
		isDelegatePrefixUsed = isUsed;
		m_prefixComboBox.setVisible(isDelegatePrefixUsed);
	}
	
	public JTextField getAddressField() {
		return m_addressEntry;
	}

	/**
	 * The filter belongs to the document, so a replacement document gets it installed again. A
	 * document that is not an AbstractDocument stays unfiltered.
	 */
	public void setDocument(Document doc) {
		m_addressEntry.setDocument(doc);
		setDocumentFilter();
	}

	private void setDocumentFilter() {
		DocumentFilter docFilter = new IPv6WithSlashField.MyDocFilter();
		Document doc = m_addressEntry.getDocument();
		if (doc instanceof AbstractDocument) {
			AbstractDocument docSupportingFilters = (AbstractDocument) doc;
			docSupportingFilters.setDocumentFilter(docFilter);
		}
	}

	@Override
	public void setEnabled(boolean value) {
		m_prefixComboBox.setEnabled(value);
		m_addressEntry.setEnabled(value);
	}

	/**
	 * When splitting on the pipe gives two parts, the first selects the combo item and the second
	 * fills the field, so "P1|::1" selects P1 and shows ::1. Any other text goes wholly into the
	 * field, and null changes nothing.
	 */
	public void setValue(String value) {
		if(value == null)
			return;
		
		value = IpHelper.trimSpaces(value);
		String[] toks = value.split("\\|");
		if (toks.length == 2) {
			m_prefixComboBox.setSelectedItem(toks[0]);
			m_addressEntry.setText(toks[1]);
		} else {
			m_addressEntry.setText(value);
		}
	}
	
	public String getAddressOnly() {
		return m_addressEntry.getText().trim();
	}

	/**
	 * The address is trimmed, and the prefix and pipe are added only while the combo box is in
	 * use.
	 */
	public String getValue() {
		if (isDelegatePrefixUsed)
			return m_prefixComboBox.getSelectedItem() + "|" + m_addressEntry.getText().trim();
		else
			return m_addressEntry.getText().trim();
	}

	public boolean isEmpty() {
		return (m_addressEntry.getText().trim().length() == 0);
	}
	
	/**
	 * Returns null when the trimmed address is valid IPv6, and otherwise the shared format
	 * message. The combo selection is not checked.
	 */
	public String validateContent(){
		
		String addr = m_addressEntry.getText().trim();
		if(IpHelper.isValidIPv6(addr)){
			return null;
		}
		
		return IPv6WithSlashField.invalidFormatMsg;
	}
}
