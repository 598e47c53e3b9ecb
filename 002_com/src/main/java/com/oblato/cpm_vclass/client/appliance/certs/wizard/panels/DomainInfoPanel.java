/*
 * Collects the optional alternative names. The DNS field starts from the wizard's domain name, and
 * verifyPanel checks only the IP field before copying all three into the shared request data, with
 * blank fields stored as null.
 */
package com.oblato.cpm_vclass.client.appliance.certs.wizard.panels;

import com.oblato.cpm_vclass.client.appliance.action.Resource;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.CertRequestWizard;
import com.oblato.util.IpHelper;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The alternative names of the certificate: a DNS name, an IP address and a user domain name
 * (e-mail address), each optional.
 */
public class DomainInfoPanel extends CertWizPanel {
	private JTextField txtDnsName, txtIpAddr, txtUserDomain;

	public DomainInfoPanel(CertRequestWizard wizard) {
		super(wizard);
	}

	@Override
	protected void init() {
		String domain = ((CertRequestWizard) wizard).getDomainName();
		txtDnsName = new JTextField(domain == null ? "" : domain, 25);
		txtIpAddr = new JTextField(25);
		txtUserDomain = new JTextField(25);
	}

	@Override
	protected JPanel getContentsPane() {
		return form("DomainInfoPanel",
				Resource.getString("DomainInfoPanel.dnsName"), txtDnsName,
				Resource.getString("DomainInfoPanel.ipAddr"), txtIpAddr,
				Resource.getString("DomainInfoPanel.userDomain"), txtUserDomain);
	}

	@Override
	protected int getNextPanelId() {
		return CertRequestWizard.PANEL_ALGO_KEY_USAGE;
	}

	@Override
	protected boolean verifyPanel(boolean showError) {
		String ip = text(txtIpAddr);
		// An empty IP is allowed; a non-empty one must pass IpHelper.isValidHost, or the page
		// stays and, when showError is set, shows why.
		if (ip != null && !IpHelper.isValidHost(ip)) {
			if (showError)
				JOptionPane.showMessageDialog(this, Resource.getString("DomainInfoPanel.invalidIp", ip),
						Resource.getString("CertRequestWizard.title"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Data is written only after the check passes, so a failed check leaves the earlier values
		// in place.
		data().dnsName = text(txtDnsName);
		data().ipAddr = ip;
		data().userDomainName = text(txtUserDomain);
		return true;
	}

	@Override
	protected void panelShown() {
		// Back is turned on here because the request page turns it off.
		actionBack.setEnabled(true);
	}
}
