/*
 * Collects the certificate subject. verifyPanel checks the common name and the country. Only if
 * both pass does it copy every field into the wizard's shared request data and ask the wizard for
 * the composed subject name.
 */
package com.oblato.cpm_vclass.client.appliance.certs.wizard.panels;

import com.oblato.cpm_vclass.client.appliance.action.Resource;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.CertRequestWizard;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The subject of the certificate; the common name is required and defaults to the appliance's
 * name, the country is a two-letter code.
 */
public class SubjectNamePanel extends CertWizPanel {
	private JTextField txtCommonName, txtDepartment, txtCompany, txtCity, txtState, txtCountry;

	public SubjectNamePanel(CertRequestWizard wizard) {
		super(wizard);
	}

	@Override
	protected void init() {
		// Prefilled once, at init; the user's edits replace it.
		txtCommonName = new JTextField(((CertRequestWizard) wizard).getApplianceName(), 25);
		txtDepartment = new JTextField(25);
		txtCompany = new JTextField(25);
		txtCity = new JTextField(25);
		txtState = new JTextField(25);
		txtCountry = new JTextField(2);
	}

	@Override
	protected JPanel getContentsPane() {
		// The fields go in as label/component pairs; the required-field note is paired with a null
		// label.
		return form("SubjectNamePanel",
				Resource.getString("SubjectNamePanel.commonName"), txtCommonName,
				Resource.getString("SubjectNamePanel.department"), txtDepartment,
				Resource.getString("SubjectNamePanel.company"), txtCompany,
				Resource.getString("SubjectNamePanel.city"), txtCity,
				Resource.getString("SubjectNamePanel.state"), txtState,
				Resource.getString("SubjectNamePanel.country"), txtCountry,
				null, ((CertRequestWizard) wizard).createRequiredLbl());
	}

	@Override
	protected int getNextPanelId() {
		return CertRequestWizard.PANEL_DOMAIN_INFO;
	}

	@Override
	protected boolean verifyPanel(boolean showError) {
		String country = text(txtCountry);
		// A null country passes; any other must be exactly two ASCII letters, so "de" passes and
		// "DEU" or "d1" fails.
		if (text(txtCommonName) == null || (country != null && !country.matches("[A-Za-z]{2}"))) {
			if (showError)
				JOptionPane.showMessageDialog(this, Resource.getString("SubjectNamePanel.invalid"),
						Resource.getString("CertRequestWizard.title"), JOptionPane.ERROR_MESSAGE);
			// Nothing is stored on failure, so the data keeps the values from the last successful
			// check.
			return false;
		}
		CertRequestWizard.CertRequestData d = data();
		d.commonName = text(txtCommonName);
		d.departmentName = text(txtDepartment);
		d.companyName = text(txtCompany);
		d.cityLocation = text(txtCity);
		d.stateProvince = text(txtState);
		// "de" is stored as "DE".
		d.country = country == null ? null : country.toUpperCase();
		// Asked last, after all the subject fields above are in d.
		d.subjectName = ((CertRequestWizard) wizard).getSubjectName();
		return true;
	}

	@Override
	protected void panelShown() {
		actionBack.setEnabled(true);
	}
}
