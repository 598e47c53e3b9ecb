/*
 * Shows one license set in a panel with a summary box at the top and a feature table below it,
 * with an expiration note under the table. `init` builds the layout once, in the constructor.
 * `refresh` then asks the license manager for the active and expired features of the given
 * licenses. It shows the first license in the summary, fills the table, and shows the note only
 * when the summary has an expiration row. `refresh` relies on `init` having set `expirationNote`.
 */
package com.oblato.vpm.ui.license;

import com.oblato.vpm.Resource;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.license.LicenseObj;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class LicensePane extends JPanel {
	private static Logger logger = Logger.getLogger(LicensePane.class);
	
	private ILicenseManager licenseMgr = null;
	
	//Children
	private final FeatureTable tblFeatures = new FeatureTable();
	private final LicenseSummaryPanel licSummary = new LicenseSummaryPanel();
	
	
	/**
	 * Set in `init` from the summary panel; each `refresh` resets its visibility.
	 */
	private JComponent expirationNote;

	public LicensePane(ILicenseManager licenseMgr) {
		this.licenseMgr = licenseMgr;
		
		// Any failure while building is logged and not thrown, so the caller still gets a pane,
		// though it may be only partly laid out.
		try {
			init();
		}
		catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	private void init() {
		JScrollPane pane = new JScrollPane();
		
		//Create/format License summary panel
		JPanel panel = new JPanel();
		panel.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(
								BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
								Resource.getString("vpm.license.summary.border"))
						,BorderFactory.createEmptyBorder(5,5,5,5)));
		panel.setLayout(new BorderLayout());

		//Add License summary
		panel.add(licSummary, BorderLayout.CENTER);
		
		//Create Feature table
		JPanel panel1 = new JPanel(new BorderLayout(5,5));
		panel1.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(
								BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
								Resource.getString("vpm.license.featuretable.border"))
						,BorderFactory.createEmptyBorder(5,5,5,5)));
		
		JScrollPane pane1 = new JScrollPane(tblFeatures);
		pane1.getViewport().setView(tblFeatures);
		panel1.add(pane1, BorderLayout.CENTER);
		
		// The summary panel hands out a new label each time it is asked, so this pane owns the
		// note and places it under the table.
		expirationNote = licSummary.getExpirationNote();
		
		panel1.add(expirationNote, BorderLayout.SOUTH);
		
		this.setLayout(new BorderLayout(5,5));

		pane.getViewport().setView(panel);
		
		// In NORTH the summary keeps its preferred height, while the feature table in CENTER takes
		// all remaining space.
		this.add(pane, BorderLayout.NORTH);
		this.add(panel1, BorderLayout.CENTER);
	}
	


	public void refresh(Vector<LicenseObj> licenses) {
		
		if( (licenses != null) && (licenseMgr != null) ) {
			try {
				// Active features are added before expired ones, so the table lists them first.
				Vector features = new Vector();
				features.addAll(licenseMgr.getActiveFeatures(licenses));
				features.addAll(licenseMgr.getExpiredFeatures(licenses));
				
				//Show first license (not necessarily effective)
				if(licenses.size() > 0) {
					// Only index 0 feeds the summary, even when several licenses contribute
					// features to the table.
					licSummary.setLicense(licenses.get(0));
				}
				else {
					licSummary.setLicense(null);
				}

				tblFeatures.setFeatures(features);
			}
			catch(LicenseManagerException e) {
				// On a manager failure the summary and table keep their previous contents, but the
				// note's visibility below is still recomputed.
				logger.error(e);
			}
		}
		else { //no license
			// A null list, or a pane built without a manager, empties both the summary and the
			// table.
			licSummary.setLicense(null);
			tblFeatures.setFeatures(null);
		}
		
		// `hasExpiration` reports the visibility of the summary's expiration label, which
		// `updateLicense` sets from the license's expiration value.
		expirationNote.setVisible(licSummary.hasExpiration());
	}
}
