/*
 * Collects the key settings of the request. init fills the algorithm list, adding ECDSA only where
 * the wizard reports support, and the length list is refilled each time the algorithm changes.
 * verifyPanel copies the choices into the wizard's shared request data. doNext then has the wizard
 * generate the request into its request area, instead of simply moving on.
 */
package com.oblato.cpm_vclass.client.appliance.certs.wizard.panels;

import com.oblato.cpm_vclass.client.appliance.action.Resource;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.CertRequestWizard;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The key: algorithm 1 RSA, 2 DSA or 3 ECDSA (where the appliance has it), the RSA or DSA key
 * length or the ECDSA curve, and the key usage. Next makes the appliance create the request.
 */
public class AlgoKeyPanel extends CertWizPanel {
	/**
	 * verifyPanel reads the usage box's selected index into this array, so the two must keep the
	 * same order.
	 */
	private static final String[] USAGES = {"signature", "encryption", "both"};
	private JComboBox<String> cbxAlgorithm, cbxLength, cbxUsage;

	public AlgoKeyPanel(CertRequestWizard wizard) {
		super(wizard);
	}

	@Override
	protected void init() {
		CertRequestWizard w = (CertRequestWizard) wizard;
		cbxAlgorithm = new JComboBox<String>(new String[] {"RSA", "DSA"});
		if (w.supportsECDSA())
			cbxAlgorithm.addItem("ECDSA");
		cbxLength = new JComboBox<String>();
		cbxUsage = new JComboBox<String>();
		for (String u : USAGES)
			cbxUsage.addItem(Resource.getString("AlgoKeyPanel.usage." + u));
		// The algorithm list was filled before this listener existed, so fillLengths is also
		// called once directly to give the length box its first items.
		cbxAlgorithm.addActionListener(e -> fillLengths());
		fillLengths();
	}

	private void fillLengths() {
		CertRequestWizard w = (CertRequestWizard) wizard;
		cbxLength.removeAllItems();
		// Index 2 exists only when ECDSA was added; the curves then replace the lengths, and P-256
		// is selected as the first item added.
		if (cbxAlgorithm.getSelectedIndex() == 2) {
			for (String c : new String[] {"P-256", "P-384", "P-521"})
				cbxLength.addItem(c);
			return;
		}
		cbxLength.addItem("1024");
		cbxLength.addItem("2048");
		// 3072 and 4096 are offered for RSA only, and only where the wizard supports them; DSA
		// stays at 1024 or 2048.
		if (cbxAlgorithm.getSelectedIndex() == 0 && w.supportsRSA3072())
			cbxLength.addItem("3072");
		if (cbxAlgorithm.getSelectedIndex() == 0 && w.supportsRSA4096())
			cbxLength.addItem("4096");
		cbxLength.setSelectedItem("2048");
	}

	@Override
	protected JPanel getContentsPane() {
		return form("AlgoKeyPanel",
				Resource.getString("AlgoKeyPanel.algorithm"), cbxAlgorithm,
				Resource.getString("AlgoKeyPanel.length"), cbxLength,
				Resource.getString("AlgoKeyPanel.usage"), cbxUsage);
	}

	@Override
	protected int getNextPanelId() {
		return CertRequestWizard.PANEL_CERT_REQUEST;
	}

	@Override
	protected boolean verifyPanel(boolean showError) {
		CertRequestWizard.CertRequestData d = data();
		// The index plus one gives the algorithm code: RSA 1, DSA 2, ECDSA 3.
		d.algorithm = cbxAlgorithm.getSelectedIndex() + 1;
		boolean ec = d.algorithm == 3;
		// For ECDSA, the length is 0 and the curve carries the choice, e.g. P-384; for RSA 2048,
		// the length is 2048 and the curve is null.
		d.length = ec ? 0 : Integer.parseInt((String) cbxLength.getSelectedItem());
		d.curve = ec ? (String) cbxLength.getSelectedItem() : null;
		d.usage = USAGES[cbxUsage.getSelectedIndex()];
		// Always true, since every item in the boxes is a valid choice.
		return true;
	}

	/**
	 * The wizard moves to the request page once the appliance has made the request.
	 */
	@Override
	protected void doNext() {
		if (verifyPanel(true))
			((CertRequestWizard) wizard).generateCertRequest(((CertRequestWizard) wizard).getCertRequestArea());
	}

	@Override
	protected void panelShown() {
		actionBack.setEnabled(true);
		actionNext.putValue(Action.NAME, Resource.getString("AlgoKeyPanel.generate"));
	}
}
