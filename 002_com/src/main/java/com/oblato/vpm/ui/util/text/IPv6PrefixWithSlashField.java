/*
 * Adds a delegate-prefix combo box in front of an IPv6 address and prefix-length entry, giving
 * values of the form "address/length" or "prefix|address/length". It builds its own address field,
 * slash label and spinner, and every method here reads these components. setValue splits on the
 * slash first for the length, then on the pipe for the prefix, and getValue rebuilds the text in
 * the reverse order. The combo box stays hidden until setDelegatePrefixUsed(true).
 */
package com.oblato.vpm.ui.util.text;

import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.IntSpinner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class IPv6PrefixWithSlashField extends IPv6WithSlashField {

	private JComboBox<String> cbxPrefix;

	private JTextField txtAddr;

	private JLabel lblSlash;

	protected IntSpinner spnSlash;
	
	private boolean isDelegatePrefixUsed;

	public IPv6PrefixWithSlashField(String[] prefixes) {
		cbxPrefix = new JComboBox<String>();
		txtAddr = new JTextField();
		lblSlash = new JLabel("/");
		spnSlash = new IntSpinner(64, 1, 128, 1);
		isDelegatePrefixUsed = false;

		setDocumentFilter();
		setLayout(new BorderLayout());
		add(cbxPrefix, BorderLayout.WEST);
		add(txtAddr, BorderLayout.CENTER);
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		add(p, BorderLayout.EAST);
		Dimension dim = spnSlash.getPreferredSize();
		// Sets the spinner width to 50 pixels and keeps its natural height.
		spnSlash.setPreferredSize(new Dimension(50, dim.height));
		p.add(Box.createHorizontalStrut(7));
		p.add(lblSlash);
		p.add(Box.createHorizontalStrut(7));
		p.add(spnSlash);

		Font f = super.getFont();
		int h = txtAddr.getFontMetrics(f).getHeight();
		// The panel is 225 pixels wide, and its height is the font's line height plus 4 pixels.
		this.setPreferredSize(new Dimension(225, h + 4));
		
		if(prefixes != null)
			cbxPrefix.setModel(new DefaultComboBoxModel<String>(prefixes));
		
		cbxPrefix.setVisible(isDelegatePrefixUsed);
	}
	
	public void setDelegatePrefixUsed(boolean isUsed){
		isDelegatePrefixUsed = isUsed;
		cbxPrefix.setVisible(isDelegatePrefixUsed);
		
	}

	public boolean isDelegatePrefixUsed(){
		return isDelegatePrefixUsed;
	}
	
	public JTextField getAddressField() {
		return txtAddr;
	}

	public IntSpinner getSlashField() {
		return spnSlash;
	}

	/**
	 * A replacement document gets the character filter installed again, unless it is not an
	 * AbstractDocument.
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

	@Override
	public void setEnabled(boolean value) {
		cbxPrefix.setEnabled(value);
		txtAddr.setEnabled(value);
		lblSlash.setEnabled(value);
		spnSlash.setEnabled(value);
	}

	/**
	 * Needs two parts when split on the slash. For example, "P1|2001:db8::/48" sets the spinner to
	 * 48, selects P1 and shows 2001:db8::. Other text is ignored entirely. A non-numeric length
	 * throws NumberFormatException from parseInt before any component changes.
	 */
	@Override
	public void setValue(String value) {
		if(value == null)
			return;
		
		value = IpHelper.trimSpaces(value);
		String[] toks = value.split("/");
		if (toks.length != 2)
			return;
		String addr = toks[0];
		spnSlash.setValue(Integer.parseInt(toks[1]));
				
		String[] toks2 = addr.split("\\|");
		if (toks2.length == 2) {
			cbxPrefix.setSelectedItem(toks2[0]);
			txtAddr.setText(toks2[1]);
		} else {
			txtAddr.setText(addr);
		}
	}

	/**
	 * The prefix and pipe appear only while the combo box is in use, and the length always follows
	 * the slash.
	 */
	public String getValue() {
		if (isDelegatePrefixUsed)
			return cbxPrefix.getSelectedItem() + "|" + txtAddr.getText().trim() + "/" + spnSlash.getLegalValue();
		else
			return txtAddr.getText().trim() + "/" + spnSlash.getLegalValue();
	}
	
	/**
	 * Omits the prefix even when it is in use, giving e.g. "2001:db8::/48".
	 */
	public String getNoPrefixValue() {
		return txtAddr.getText().trim() + "/" + spnSlash.getLegalValue();
	}

	/**
	 * Unlike the parent method, this includes the prefix and pipe when in use, but never the
	 * length.
	 */
	public String getAddressOnly() {
		if (isDelegatePrefixUsed)
			return cbxPrefix.getSelectedItem() + "|" + txtAddr.getText().trim();
		else
			return txtAddr.getText().trim();
	}

	public int getSlash() {
		return spnSlash.getLegalValue();
	}

	public boolean isEmpty() {
		return (txtAddr.getText().trim().length() == 0);
	}
	
	/**
	 * When checkValue("Mask") fails, the message places the spinner's current value in the {0}
	 * slot, and the address is not tested. The prefix selection is never checked.
	 */
	public String validateContent() {
		if(!spnSlash.checkValue("Mask")){
			return MessageFormat.format(invalidMaskFormatMsg, (Integer) spnSlash.getValue());
		}

		String addr = txtAddr.getText().trim();
		if(IpHelper.isValidIPv6(addr)){
			return null;
		}
		
		return invalidFormatMsg;
	}
}
