/*
 * Shows a license list as one of two cards in a `CardLayout`. With fewer than two licenses, the
 * "single" card holds one reused `SingleLicensePane`. Otherwise the "multi" card holds a tabbed
 * pane: tab 0 summarizes all licenses, and one tab per license follows. `populateValues` decides
 * which card to show and rebuilds the tabs each time. `getSelectedLicenses` maps the selected tab
 * back to the list, offset by the summary tab. Tab titles are localized once in a static block.
 */
package com.oblato.vpm.ui.license;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.util.Assert;

import java.awt.CardLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class MultiLicensePane extends JPanel {
	static Logger logger = Logger.getLogger(MultiLicensePane.class);

	private static String summaryText = "Effective Features"; //$NON-NLS-1$
	/**
	 * A `MessageFormat` pattern; `{0}` receives the license serial number.
	 */
	private static String memberText = "Member: {0}"; //$NON-NLS-1$

	private final IPropertyManager pm;
	private final ILicenseManager licenseMan;
	private Vector<LicenseObj> licenseList;
	
	private JTabbedPane tabPane;
	private SingleLicensePane singlePane;
	
	private CardLayout cardLayout;

	static {
		try {
			initLocalization();
		}
		catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * The keys use the `SingleLicensePane` prefix; a key that is missing leaves the English
	 * default in place.
	 */
	private static void initLocalization() {
		ResourceBundle res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.license.Resource"); //$NON-NLS-1$

		String key = "SingleLicensePane.ui.summaryText"; //$NON-NLS-1$
		String rval = null;

		rval = LocalizeUtils.getResStr(res, key);
		if (rval != null) {
			summaryText = rval;
		}

		key = "SingleLicensePane.ui.memberText"; //$NON-NLS-1$
		rval = null;

		rval = LocalizeUtils.getResStr(res, key);
		if (rval != null) {
			memberText = rval;
		}
	}

	public MultiLicensePane(final IPropertyManager pm, final Vector<LicenseObj> licenses) {
		this.pm = pm;
		Assert.isTrue(this.pm != null);
		
		this.licenseMan = this.pm.getLicenseManager();
		Assert.isTrue(this.licenseMan !=  null);
		
		// The pane starts with an empty list; contents arrive through `populateValues`.
		this.licenseList = new Vector<LicenseObj>(0);
		Assert.isTrue(this.licenseList != null);
		
		// `createContents` must run first, because it creates the card layout, tabs and single
		// pane that `populateValues` uses.
		createContents();
		populateValues(this.licenseList);
	}
	
	public void populateValues(Vector<LicenseObj> values) {
		// A non-null vector is stored as given, not copied. Null empties the current list in
		// place.
		if( (values != null)) {
			licenseList = values;
		}
		else {
			licenseList.clear();
		}
		
		// Zero or one license shows the single card, which is refreshed rather than rebuilt.
		if(licenseList.size() < 2) {
			cardLayout.show(this, "single"); //$NON-NLS-1$
			singlePane.populateValues(licenseList);
		}
		else {
			cardLayout.show(this, "multi"); //$NON-NLS-1$
			// Tabs are rebuilt from scratch: tab 0 covers all licenses, and tab i+1 shows
			// `licenseList.get(i)`.
			tabPane.removeAll();
			
			//First tab is the effective set
			SingleLicensePane pane = new SingleLicensePane(pm, licenseList);
			pane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			tabPane.add(summaryText, pane);
			
			//Include detailed members
			for(LicenseObj license : licenseList) {
				Vector<LicenseObj> members = new Vector<LicenseObj>();
				members.add(license);
				
				SingleLicensePane memberPane = new SingleLicensePane(pm, members);
				memberPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
				// For example, with the default pattern, serial 123 gives the title "Member: 123".
				tabPane.add(MessageFormat.format(memberText, license.serialNumber), memberPane);
			}
		}
	}
	
	public Vector<LicenseObj> getLicenses() {
		return licenseList;
	}
	
	/**
	 * If fewer than 2 licenses are set or the summary tab is selected,
	 * returns all licenses, otherwise returns the license of the
	 * selected member tab
	 */
	public Vector<LicenseObj> getSelectedLicenses() {
		if(licenseList.size() < 2) {
			return licenseList;
		}
		
		int tabIndex = tabPane.getSelectedIndex();
		if(tabIndex <= 0) {
			return licenseList;
		}
		else {
			//Return just selected license
			Vector<LicenseObj> selected = new Vector<LicenseObj>();
			// Subtracting one skips the summary tab: tab 1 maps to list index 0.
			LicenseObj license = licenseList.get(tabIndex-1);

			if(license != null) {
				selected.add(license);
			}

			return selected;
		}
	}

	private void createContents() {
		this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		tabPane = new JTabbedPane();
		
		// Built once with the list the constructor creates; later calls to `populateValues` refill
		// this same pane.
		singlePane = new SingleLicensePane(pm, licenseList);
		singlePane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		
		cardLayout = new CardLayout(5, 5);
		
		this.setLayout(cardLayout);
		this.add(tabPane, "multi"); //$NON-NLS-1$
		this.add(singlePane, "single"); //$NON-NLS-1$
	}
}
