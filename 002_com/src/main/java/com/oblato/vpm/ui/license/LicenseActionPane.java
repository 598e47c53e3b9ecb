/*
 * Builds a column of four buttons that import, download, remove and show details of the license
 * for one device serial number. The licenses are held in a shared LicenseHelper, and the one
 * currently shown is kept in licenseObj. Button labels come from a static table filled once from a
 * resource bundle, with English fallbacks. Import runs an add-license dialog and inserts each
 * validated result, while Download opens a connect dialog whose results return through
 * notifyFinish; both paths end in insertLicense, which asks before overwriting an existing ID.
 * License manager events from other sources reload the helper, and refresh enables Remove and
 * Details only while a license is shown.
 */
package com.oblato.vpm.ui.license;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.event.LicenseManagerEvent;
import com.oblato.vpm.config.event.LicenseManagerListener;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

//class to add action buttons (i.e. import..., download..., remove and details...) for
//managing the feature keys of a device.
public class LicenseActionPane extends JPanel implements LicenseManagerListener, ConnectApplianceCallback {

	static Logger logger = Logger.getLogger(LicenseActionPane.class);
	private final IPropertyManager pm;
	/**
	 * Shared by all instances and filled once by the static initializer; it maps short label keys
	 * to localized or default text.
	 */
	private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
	/**
	 * Device serial number this pane works for; the import dialog may replace it.
	 */
	private String sn;
	/**
	 * License currently shown; while it is null, Remove and Details are disabled.
	 */
	private LicenseObj licenseObj;
	private final LicenseHelper licenseHelper;
	private JButton btnImport;
	private JButton btnDownload;
	private JButton btnRemove;
	private JButton btnView;
	//-------------------------------------------------------
	// Localization
	//-------------------------------------------------------
	static {
		// A failure here is only logged, so any label not yet stored comes back null from
		// labelTable.
		try {
			initLocalization();
		}
		catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static void initLocalization() {
		// Prefers the bundle already loaded by LicenseDialog and loads its own only when that one
		// is null.
		ResourceBundle b = LicenseDialog.resourceBundle;
		if (b == null) {
			// Load these labels from a resource bundle
			b = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.license.Resource");
		}

		// Each row holds a short key, a resource key, and the English fallback used when the
		// bundle has no entry.
		String[][] labels = {
				{"btnImportText", "LicenseDialog.ui.btnImportText", "Import..."},
				{"btnImportTooltip", "LicenseDialog.ui.btnImportTooltip", "Import license. (It requires a serial number.)"},
				{"btnRemoveText", "LicenseDialog.ui.btnRemoveText", "Remove"},
				{"btnViewText", "LicenseDialog.ui.btnViewText", "Details..."},
				{"btnDownloadText", "LicenseDialog.ui.btnDownloadText", "Download..."},
				{"getFireboxFeatKeys", "LicenseDialog.ui.getFireboxFeatKeys", "Get feature keys"},
				{"errInRefreshingKey", "LicenseDialog.msg.errInRefreshingKey", "Error occurred while refreshing feature keys."},
				{"featureKeyExistsMsg", "LicenseDialog.msg.featureKeyExistsMsg", "The feature key with same ID \"{0}\" already exists.\nDo you want to overwrite it?"},
				{"allowSNChangeMsg", "LicenseDialog.msg.allowSNChangeMsg", "The serial number of feature key ID, {0} is different than the current one.\nDo you still want to accept this license?"}
		};

		for (int i = 0; i < labels.length; ++i) {
			String s = LocalizeUtils.getResStr(b, labels[i][1]);
			if (s != null)
				labelTable.put(labels[i][0], s);
			else
				labelTable.put(labels[i][0], labels[i][2]);
		}
	}

	public LicenseActionPane(IPropertyManager pm, LicenseHelper helper, String sn) {
		super();
		this.pm = pm;
		this.licenseHelper = helper;

		// if license helper is not allocated - shouldnt be here
		Assert.isTrue(licenseHelper != null);

		licenseObj = null;
		// The buttons must exist before populateValues runs, because it ends in refresh, which
		// enables them.
		createContents();
		populateValues(null,sn);
	}

	public void refresh(){
		// Import and Download stay enabled at all times; only Remove and Details follow whether a
		// license is shown.
		boolean haveLicense = licenseObj != null;
		btnRemove.setEnabled(haveLicense);
		btnView.setEnabled(haveLicense);
	}


	/**
	 * Put license objs in the ui.
	 */
	public void populateValues(Vector<LicenseObj> licenses,String sn) {

		this.sn = sn;
		licenseHelper.setLicenses(licenses);
		// The shown license is looked up in the helper by the new serial number and may be null.
		licenseObj = licenseHelper.getLicenseBySerialNumber(this.sn);
		refresh();
	}


	public LicenseObj getLicense() {
		return licenseObj;
	}

	public void licenseChanged(LicenseManagerEvent event) {
		// Events raised by this pane itself are skipped; any other change reloads the helper's
		// list from the license manager.
		if(!event.getSource().equals(this)) {
			importLicenses();
			refresh();
		}
	}
	/**
	 * The start of a download needs no action here.
	 */
	public void notifyStart(Object data) {}
	//done downloading the feature keys from the device
	public void notifyFinish(Object data) 
	{
		Vector<LicenseObj> licenses = (Vector<LicenseObj>)data;
		Container focusFrame = null;

		// When more than one license is downloaded, the user picks a subset first. Each chosen
		// license is then inserted, with a prompt before it overwrites one that has the same ID.
		if (licenses.size() > 1) {
			focusFrame = getTopLevelAncestor();
			licenses = SelectLicenseDialog.selectLicenses(focusFrame, licenses);
		}

		// insert all selected licenses

		for (int llcv=0; llcv<licenses.size(); llcv++) {
			LicenseObj licObj = licenses.elementAt(llcv);
			insertLicense(licObj, checkSameId(licObj));
		}
	}

	public void insertLicense(LicenseObj lic, boolean allowSNChange) {

		// If the helper already has lic and overwrite is allowed, the old entry is removed and lic
		// is inserted; if overwrite is refused, the helper is left unchanged. In every branch the
		// shown license ends up as lic.
		if (licenseHelper.hasLicense(lic)) {
			if (allowSNChange) {
				licenseHelper.removeLicense(lic);
				licenseHelper.insertLicense(lic);
			}
			else if (licenseObj == null && lic != null)
			// insert failed, need to query the one that exists or has same ID 
			// in order to show them in the table
				licenseObj = licenseHelper.getLicenseBySerialNumber(lic.serialNumber);
		}
		else
			licenseHelper.insertLicense(lic);
			
		licenseObj = lic;
		refresh();
	}

	public void insertLicense(LicenseObj lic) {

		// Replaces any existing entry without asking.
		insertLicense(lic, true);
	}

	public void removeLicense(LicenseObj licenseObj) {

		// The shown license is cleared first, even if the helper does not hold the given license.
		// refresh runs here only when something was removed, and the Remove button calls refresh
		// itself.
		this.licenseObj = null;
		if(licenseHelper.hasLicense(licenseObj)) {
			licenseHelper.removeLicense(licenseObj);
			refresh();
		}
	}

	private boolean checkSameId(LicenseObj lic)
	{
		// With no existing entry the answer is true and no dialog appears; otherwise a Yes choice
		// (index 0) allows the overwrite and No returns false.
		boolean allowSNChange = true;
		if (licenseHelper.hasLicense(lic)) {	
			Object[] args = { lic.id };
			allowSNChange = UtilDialog.confirm_yes_no(this,
					MessageFormat.format(labelTable.get("featureKeyExistsMsg"), args),
					ConfigConst.GENERIC_DIALOG_TITLE) == 0;
		}

		return allowSNChange;
	}

	// Reload the licenses from the license manager into the helper
	private void importLicenses() {

		Vector<LicenseObj> licenses = null;

		try {
			// Cloning gives the helper its own Vector instead of the manager's list. Vector.clone
			// copies only the references, so the LicenseObj instances are still shared.
			licenses = (Vector<LicenseObj>)pm.getLicenseManager().getLicenseList().clone();
			licenseHelper.setLicenses(licenses);
			refresh();
		} catch(LicenseManagerException lme) {
			// A license manager error shows its own message, and any other failure shows the
			// generic localized refresh error; both are also logged.
			UtilDialog.error(getTopLevelAncestor(), lme.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
			logger.error(lme.getMessage(),lme);
		} catch (Exception e){
			UtilDialog.error(getTopLevelAncestor(), labelTable.get("errInRefreshingKey"), ConfigConst.GENERIC_DIALOG_TITLE);
			logger.error("Error occurred while refreshing feature keys.", e);
		}
	}

	//create the interface and add listeners to the actions
	private void createContents() 
	{
		btnImport = new JButton(labelTable.get("btnImportText"));
		btnImport.setToolTipText(labelTable.get("btnImportTooltip"));
		btnImport.setHorizontalAlignment(JButton.LEADING);
		btnImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				Container c = getTopLevelAncestor();

				AddLicenseDialog dlg;
				// The dialog is parented to whichever kind of window holds this pane.
				if(c instanceof Dialog)
					dlg = new AddLicenseDialog((Dialog)c,pm,true);
				else
					dlg = new AddLicenseDialog((Frame)c,pm,true);

				dlg.snapToCenter(c);

				//reset AddLicense panel
				dlg.clearContent();
				dlg.setSN(sn);
				if (licenseHelper.allowDeviceChange())
					dlg.setAllowSNChangeMsg(labelTable.get("allowSNChangeMsg"));
				else
					dlg.setAllowSNChangeMsg(null);
				dlg.setVisible(true);

				// The result is read as soon as setVisible returns, and only a return code of 0
				// leads to inserting the dialog's new licenses.
				if(dlg.getReturnCode() == 0) {
					LicenseObj objToSelect = null;
					sn = dlg.getSN();
					for (LicenseObj licenseObj : dlg.getNewLicenses()) {
						// A license that fails validation is reported and skipped. Each valid one
						// is inserted, and each insert makes it the shown license.
						String validateMsg = licenseHelper.validateLicense(licenseObj);
						if(validateMsg != null) {
							UtilDialog.error(getTopLevelAncestor(), validateMsg, ConfigConst.GENERIC_DIALOG_TITLE) ;
						} else {
							insertLicense(licenseObj, checkSameId(licenseObj));
							if (sn != null && licenseObj.serialNumber.equals(sn)) {
								objToSelect = licenseObj;
							}
						}
					}

					// Need to set the displayed feature key to the newly imported one, if it 
					// fits the device's serial number. Don't change the selected feature key if 
					// the newly imported doesn't fit the device's serial number. 

					if (objToSelect != null) {
						// Restores the license that matches the device serial number. For example,
						// importing A for serial X and then B for serial Y, with sn X, leaves B
						// shown after the loop, and this step puts A back.
						licenseObj = objToSelect;
					}
				}
			}
		});

		btnDownload = new JButton(labelTable.get("btnDownloadText"));
		btnDownload.setHorizontalAlignment(JButton.LEADING);
		btnDownload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				Container c = getTopLevelAncestor();
				ConnectApplianceDialog dlg;
				if(c instanceof Dialog)
					dlg = new ConnectApplianceDialog((Dialog)c, labelTable.get("getFireboxFeatKeys"), pm, ConnectApplianceDialog.MODE_DOWNLOAD_LICENSES);
				else
					dlg = new ConnectApplianceDialog((Frame)c, labelTable.get("getFireboxFeatKeys"), pm, ConnectApplianceDialog.MODE_DOWNLOAD_LICENSES);

				if (VpmFrame.getWsmServer() != null)
					dlg.setWSMServer(VpmFrame.getWsmServer(), true);

				dlg.snapToCenter(c);
				// Downloaded licenses reach this pane through notifyFinish once the connect dialog
				// finishes.
				dlg.setCallback(LicenseActionPane.this);
				dlg.setVisible(true);
			}
		});

		btnRemove = new JButton(labelTable.get("btnRemoveText"));
		btnRemove.setHorizontalAlignment(JButton.LEADING);
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeLicense(getLicense());
				refresh();
			}
		});

		btnView = new JButton(labelTable.get("btnViewText"));
		btnView.setHorizontalAlignment(JButton.LEADING);
		btnView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Container c = getTopLevelAncestor();
				LicensePropertiesDialog dlg;
				if(c instanceof Dialog)
					dlg = new LicensePropertiesDialog((Dialog)c,true);
				else
					dlg = new LicensePropertiesDialog((Frame)c,true);

				dlg.snapToCenter(c);
				// The dialog is built and centered even without a license, but it is shown only
				// when one is selected.
				if(licenseObj != null) {
					dlg.setProperties(licenseObj);
					dlg.setVisible(true);
				} 
			}
		});

		GridBagConstraints gbc;
		setLayout(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0,5,5,5);
		gbc.ipadx = 0;	gbc.ipady = 0;
		gbc.weighty = 0; gbc.weightx = 0;

		//import button
		gbc.gridwidth = GridBagConstraints.REMAINDER; 
		// Every button takes the rest of its row, so the buttons stack one per row in a single
		// column, and with fill BOTH they all share one width.
		add(btnImport, gbc);

		//download button
		gbc.gridwidth = GridBagConstraints.REMAINDER; 
		add(btnDownload, gbc);

		//remove button
		gbc.gridwidth = GridBagConstraints.REMAINDER; 
		add(btnRemove, gbc);

		//view button
		gbc.gridwidth = GridBagConstraints.REMAINDER; 
		add(btnView, gbc);

		//add spacer on the bottom
		Component c2 = Box.createVerticalStrut(5);
		// The strut's row takes all extra height, so the buttons stay at the top. Its weightx of 1
		// also lets the single column take the full width, which the buttons fill.
		gbc.weightx = 1; gbc.weighty = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER; 
		add(c2, gbc);
	}

	/**
	 * Progress updates from the connect dialog are ignored.
	 */
	@Override
	public void notifyProgress(Object data) {
	}

	@Override
	public boolean isStopped() {
		// Never reports a stop, so the connect dialog is not cancelled from this pane.
		return false;
	}
}
