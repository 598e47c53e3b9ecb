/*
 * Lets the user pick feature key files, parses each one into a LicenseObj, and sends the key text
 * to the connected appliance with the same serial number. Files are handled one after another on
 * the calling thread. Each file adds one line to a report that is shown at the end.
 */
package com.oblato.cpm_vclass.client.appliance.license;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CDialog;
import com.welnofen.cpm.client.common.CFrame;
import com.welnofen.cpm.client.console.Top;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm_vclass.client.appliance.VclassAppliance;
import com.oblato.cpm_vclass.client.appliance.action.AbstractApplianceAction;
import com.oblato.cpm_vclass.client.appliance.action.Resource;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;
import com.oblato.vpm.data.license.LicenseObj;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;

/**
 * Installs feature keys from files on the connected appliances: each key goes to the appliance
 * whose serial number it names.
 */
public class BulkLicenseImport {
	private static final BulkLicenseImport instance = new BulkLicenseImport();

	private BulkLicenseImport() {}

	public static BulkLicenseImport getInstance() {
		return instance;
	}

	/**
	 * Asks for the feature key files, installs each, and shows what was done.
	 */
	public void begin() {
		JFileChooser fc = new JFileChooser();
		fc.setMultiSelectionEnabled(true);
		fc.setDialogTitle(Resource.getString("BulkLicenseImport.title"));
		if (fc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return;
		StringBuilder report = new StringBuilder();
		// Selection order is kept, and each file gives one "name: result" line.
		for (File f : fc.getSelectedFiles())
			report.append(f.getName()).append(": ").append(install(f)).append('\n');
		CDialog.info(null, report.toString(), Resource.getString("BulkLicenseImport.title"));
	}

	private String install(File f) {
		final String key;
		final LicenseObj lic;
		try {
			key = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			lic = LicenseObj.createLicense(key);
		} catch (Exception e) {
			EZLogger.printStackTrace(e);
			// A file that can't be read or parsed is logged and reported with its exception
			// message, and no appliance is tried for it.
			return Resource.getString("BulkLicenseImport.invalid", String.valueOf(e.getMessage()));
		}
		for (Appliance a : Top.getApplianceList().getAppliances()) {
			// Serials are compared without hyphens and ignoring case, so "ab-12-cd" matches
			// "AB12CD"; only VclassAppliance instances with a non-null manageSn are considered.
			if (!(a instanceof VclassAppliance) || a.manageSn == null
					|| !a.manageSn.replace("-", "").equalsIgnoreCase(lic.serialNumber.replace("-", "")))
				continue;
			// A one-element array lets the anonymous action pass its result back; the value is
			// read right after actionPerformed returns.
			final String[] result = new String[1];
			new AbstractApplianceAction(Resource.getString("BulkLicenseImport.title"), a, null) {
				protected void action(Appliance appl, CFrame frame) {
					Object resp = processRwRmi(frame, appl, appl.name + " - " + getValue(NAME),
							DAgentManagerCommand.getActionCommand(appl.id, "/license/add", DAgentManagerCommand.params("license", key)));
					// A String reply is a message: an empty one means the user cancelled, and any
					// other is shown as it is; a reply of any other kind, null included, counts as
					// installed.
					result[0] = resp instanceof String ? (((String) resp).isEmpty()
							? Resource.getString("BulkLicenseImport.cancelled") : (String) resp)
							: Resource.getString("BulkLicenseImport.installed", appl.name);
				}
			}.actionPerformed(null);
			// Returning here means each key goes only to the first matching appliance.
			return result[0];
		}
		return Resource.getString("BulkLicenseImport.noAppliance", lic.serialNumber);
	}
}
