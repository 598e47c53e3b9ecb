/*
 * Base of the wizard pages. wiz and data reach the owning wizard and its shared request data,
 * which the pages fill in verifyPanel. form builds a page as a GridBagLayout: a bold title, a
 * wrapping description, rows of labels and components, and an empty filler. text turns a blank
 * field into null, so the data holds null rather than empty strings.
 */
package com.oblato.cpm_vclass.client.appliance.certs.wizard.panels;

import com.oblato.cpm_vclass.client.appliance.action.Resource;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.CertRequestWizard;
import com.oblato.util.wizard.panels.AbstractImageWizPanel;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A page of the certificate request wizard: a title, a description and labelled fields. Its key
 * names the resources: KEY.title and KEY.description.
 */
abstract class CertWizPanel extends AbstractImageWizPanel {
	CertWizPanel(CertRequestWizard wizard) {
		super(wizard);
	}

	protected CertRequestWizard wiz() {
		return (CertRequestWizard) wizard;
	}

	protected CertRequestWizard.CertRequestData data() {
		return wiz().getData();
	}

	/**
	 * The page: title, description, then each label and component on a row; a null label lets
	 * the component take the whole row.
	 */
	protected JPanel form(String key, Object... rows) {
		JPanel p = new JPanel(new GridBagLayout());
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		JLabel title = new JLabel(Resource.getString(key + ".title"));
		title.setFont(title.getFont().deriveFont(Font.BOLD, 14f));
		// A read-only, transparent text area wraps the description to the page width, which a
		// plain label does not do.
		JTextArea descr = new JTextArea(Resource.getString(key + ".description"));
		descr.setLineWrap(true);
		descr.setWrapStyleWord(true);
		descr.setEditable(false);
		descr.setOpaque(false);
		p.add(title, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		p.add(descr, new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		int y = 2;
		// Rows come in label and component pairs; an odd last element has no partner and is
		// skipped.
		for (int i = 0; i + 1 < rows.length; i += 2, y++) {
			if (rows[i] != null)
				p.add(new JLabel((String) rows[i]), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 5), 0, 0));
			// A null label puts the component at column 0, spanning both columns and filling both
			// ways; a labelled one sits in column 1 and fills across only.
			p.add((Component) rows[i + 1], new GridBagConstraints(rows[i] == null ? 0 : 1, y, rows[i] == null ? 2 : 1, 1, 1,
					rows[i + 1] instanceof JTextField || rows[i] != null ? 0 : 1, GridBagConstraints.WEST,
					rows[i] == null ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
		}
		// The filler takes the leftover height, so the rows above stay packed at the top.
		p.add(new JLabel(), new GridBagConstraints(0, y, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		return p;
	}

	/**
	 * The trimmed text of a field, or null when it is empty.
	 */
	protected static String text(JTextField f) {
		String s = f.getText().trim();
		return s.isEmpty() ? null : s;
	}

	@Override
	protected void init() {
	}
}
