/*
 * Lays out a two-column license summary. Captions are stacked on the left, and their values are
 * stacked in the same order on the right, 30 pixels apart. `setLicense` fills the values from a
 * license object, or clears them for null. The expiration row is hidden when the license never
 * expires. The edition is chosen as pro or standard by searching the license content for certain
 * feature tokens. Only the no-argument constructor builds these rows; the other constructors just
 * pass their arguments to `JPanel`.
 */
package com.oblato.vpm.ui.license;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.Resource;
import com.oblato.vpm.data.license.LicenseObj;

import java.awt.LayoutManager;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class LicenseSummaryPanel extends JPanel
{
	static Logger logger = Logger.getLogger(LicenseSummaryPanel.class);
	
	JLabel lblLicenseID = new JLabel();
	JLabel lblLicenseIDValue = new JLabel();
	JLabel lblSerial = new JLabel();
	JLabel lblSerialValue = new JLabel();
	JLabel lblModel = new JLabel();
	
	/**
	 * This caption is set at field initialization; the other captions get their text in `jbInit`.
	 */
	JLabel lblSoftwareEdition = new JLabel(Resource.getString("vpm.license.edition")); //$NON-NLS-1$
	JLabel lblModelValue = new JLabel();
	JLabel lblExpiration = new JLabel();
	JLabel lblExpirationValue = new JLabel();
	JLabel lblSoftwareEditionValue = new JLabel();
	JLabel lblSignature = new JLabel();
	JLabel lblSignatureValue = new JLabel();
	
	JPanel paneLabels = new JPanel();
	JPanel paneValues = new JPanel();
	
	BoxLayout labelLayout = null;
	BoxLayout valuesLayout = null;
	BoxLayout layout = null;

	/**
	 * This constructor and the next two skip `jbInit`, so a panel built with them has no rows.
	 */
	public LicenseSummaryPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public LicenseSummaryPanel(LayoutManager layout) {
		super(layout);
	}

	public LicenseSummaryPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public LicenseSummaryPanel() {
		try 
		{
			jbInit();
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public void setLicense(LicenseObj license) {
		updateLicense(license);
	}
	
	/**
	 * Returns a new label on every call. The `<html>` wrapper makes Swing render the resource text
	 * as HTML.
	 */
	public JComponent getExpirationNote() {
		return new JLabel("<html>" + Resource.getString("vpm.license.summary.expirationNote") + "</html>");
	}
	
	/**
	 * Reads the caption's visibility. A `JLabel` starts visible, so this is true before any
	 * license is set, and false after a license whose expiration equals `EXPIRATION_NEVER`.
	 */
	public boolean hasExpiration() {
		return lblExpiration.isVisible();
	}
	
	private void updateLicense(LicenseObj obj) {
		if(obj != null) {
			lblLicenseIDValue.setText(obj.id);
			lblModelValue.setText(obj.model);
			
			// `obj.expiration` must be non-null here, because `equals` is called on it.
			if(obj.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
				lblExpirationValue.setVisible(false);
				lblExpiration.setVisible(false);
			}
			else {
				lblExpirationValue.setVisible(true);
				lblExpiration.setVisible(true);
				
		        // If `parseDate` returns null, the row is shown but the value label keeps its
		        // previous text.
		        Date date = LicenseObj.parseDate(obj.expiration);
		        if(date != null) 
		        {
		            // The date is formatted in the default locale's LONG style.
		            lblExpirationValue.setText(DateFormat.getDateInstance(DateFormat.LONG).format(date));
		        }
			}
			
			lblSerialValue.setText(obj.serialNumber);
			// `signature` must be non-null, because `toUpperCase` is called on it.
			lblSignatureValue.setText(obj.signature.toUpperCase());
			
			// The check is a substring match on the whole content. Any of `FW_PRO`, `EDGE_PRO`,
			// `XTM_PRO` or `HA` selects pro; `WAN_FAILOVER` selects pro only when `isYakima` holds
			// for the model. Otherwise the edition is standard.
			boolean yakima = ModelInfo.isYakima(obj.model);
			if (obj.getContent().contains("FW_PRO") || obj.getContent().contains("EDGE_PRO") ||
					obj.getContent().contains("XTM_PRO") || obj.getContent().contains("HA") ||
					(yakima && obj.getContent().contains("WAN_FAILOVER"))) {
				lblSoftwareEditionValue.setText(Resource.getString("vpm.license.edition.pro")); //$NON-NLS-1$
			} else {
				lblSoftwareEditionValue.setText(Resource.getString("vpm.license.edition.std")); //$NON-NLS-1$
			}
		}
		else {
			// Clearing blanks every value and shows the "none" text as the model, but leaves the
			// expiration row's visibility as it was.
			lblLicenseIDValue.setText(""); //$NON-NLS-1$
			lblModelValue.setText(Resource.getString("vpm.license.none")); //$NON-NLS-1$
			lblExpirationValue.setText(""); //$NON-NLS-1$
			lblSerialValue.setText(""); //$NON-NLS-1$
			lblSignatureValue.setText(""); //$NON-NLS-1$
			lblSoftwareEditionValue.setText(""); //$NON-NLS-1$
		}
	}

	private void jbInit() throws Exception {
		// `LINE_AXIS` places the caption column, the spacer and the value column side by side.
		layout = new BoxLayout(this, BoxLayout.LINE_AXIS);
		labelLayout = new BoxLayout(paneLabels, BoxLayout.PAGE_AXIS);
		valuesLayout = new BoxLayout(paneValues, BoxLayout.PAGE_AXIS);

		lblLicenseID.setText(Resource.getString("vpm.license.summary.id")); //$NON-NLS-1$
		lblSerial.setText(Resource.getString("vpm.license.summary.sn.2")); //$NON-NLS-1$
		lblModel.setText(Resource.getString("vpm.license.summary.model.2")); //$NON-NLS-1$
		
		
		lblExpiration.setText(Resource.getString("vpm.license.summary.expiration")); //$NON-NLS-1$
		lblSignature.setText(Resource.getString("vpm.license.summary.signature")); //$NON-NLS-1$
		
		this.setLayout(layout);
		
		//Padding
		this.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		
		//Labels
		paneLabels.setLayout(labelLayout);
		paneValues.setLayout(valuesLayout);
		
		//Left panel
		paneLabels.add(lblModel);
		paneLabels.add(lblSerial);
		paneLabels.add(lblSoftwareEdition);
		paneLabels.add(lblExpiration);
		paneLabels.add(lblSignature);
		
		//Horizontal spacer/divider
		this.add(paneLabels);
		this.add(Box.createHorizontalStrut(30));
		
		//Right panel
		paneValues.add(lblModelValue);
		paneValues.add(lblSerialValue);
		paneValues.add(lblSoftwareEditionValue);
		paneValues.add(lblExpirationValue);
		paneValues.add(lblSignatureValue);
		
		this.add(paneValues);
		
		// Trailing glue absorbs extra width, so both columns stay packed to the left.
		this.add(Box.createHorizontalGlue());
	}
	
}
