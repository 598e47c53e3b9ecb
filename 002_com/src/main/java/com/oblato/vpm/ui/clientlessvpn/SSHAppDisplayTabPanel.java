/*
 * Builds the SSH display settings tab, where the user picks a terminal color scheme, a font and a
 * font size for an SSH application entry in an application group. The constructor finds or creates
 * the group and the application object, builds the layout, loads stored settings in edit mode, and
 * then reports content state. Label and combo texts come from static strings set once at class
 * load: English defaults first, then overrides from the bundle. syncValues writes the chosen
 * settings to a copy of the application and adds that copy to the group or swaps it in, and
 * validateValues normalizes the spinner beforehand.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.util.Assert;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class SSHAppDisplayTabPanel extends AbstractPropPane {
	static Logger logger = Logger.getLogger(SSHAppDisplayTabPanel.class);
	static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
	/**
	 * Stays null if the bundle fails to load; this initializer runs before the static block at the
	 * end of the class, so it does not overwrite the loaded bundle.
	 */
	static ResourceBundle res = null;
	private static String colorSchemeLbl;
	private static String blackAndWhite;
	private static String grayAndBlack;
	private static String greenAndBlack;
	private static String whiteAndBlack;
	private static String fontLbl;
	private static String monospace;
	private static String fontSizeLbl;
	private static String ptLbl;
	
	/**
	 * These are instance arrays, so they read the static label strings when the panel is built,
	 * after the static block has localized them; display texts and colorSchemeValue share indexes,
	 * e.g. index 2 pairs "Green and black" with "green-black".
	 */
	private String[] comboColorSchemeTxt = {blackAndWhite, grayAndBlack,  greenAndBlack,  whiteAndBlack};
	private String[] colorSchemeValue = {"black-white", "gray-black", "green-black", "white-black"};
	private String[] comboFontTxt = {monospace};
	/**
	 * Holds one entry, matched index for index with comboFontTxt.
	 */
	private String[] fontValue = {"monospace"};
	
	private JLabel lblColorScheme = new JLabel(colorSchemeLbl);
	private JLabel lblFont = new JLabel(fontLbl);
	private JLabel lblFontSize = new JLabel(fontSizeLbl);
	private JLabel lblPt = new JLabel(ptLbl, SwingConstants.TRAILING);
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private JComboBox comboColorScheme = new JComboBox(new DefaultComboBoxModel<String>(comboColorSchemeTxt));
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private JComboBox comboFont = new JComboBox(new DefaultComboBoxModel<String>(comboFontTxt));
	private IntSpinner spnFontSizeField = new IntSpinner(12, 8, 24, 1);

	private IPropertyManager propManager;
	private AppGroupObj appGroupObj;
	private AppGroupObj.SSHAppObj appObj;
	// 0 = add, 1 = edit
	private int editMode = 0;
	
	/*
	  Constructor
	*/	
	public SSHAppDisplayTabPanel(IPropertyManager propertyManager, AppGroupObj appGrouop, AppGroupObj.SSHAppObj app, int editMode) {
		super();

		Assert.isTrue(propertyManager != null);
		try {
			this.propManager = propertyManager;
			
			// A missing group is replaced by a new one named "Applications", so syncValues always
			// has a group to add to.
			if (appGrouop == null) {
				this.appGroupObj = new AppGroupObj();
				appGroupObj.setGroupName("Applications");
			} else {
				this.appGroupObj = appGrouop;
			}
			
			// A missing application becomes a new SSH entry of type 2; populateValues reads it
			// only in edit mode.
			if (app == null) {
				this.appObj = new AppGroupObj.SSHAppObj();
				appObj.setType(2);
			} else {
				this.appObj = app;
			}
			
			this.editMode = editMode;

			// Order matters: the combos must exist before populateValues selects entries, and
			// content state is reported last; any failure is logged and swallowed, which can leave
			// the panel partly set up.
			initUI();
			populateValues();
			initializeState();
		} catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/*
	  Create a GUI interface
	*/		
	private void initUI() {
		JPanel panelLoginPrompt;

		panelLoginPrompt = new JPanel(new GridBagLayout());

		// Labels go in column 0 and fields in column 1; the 140-pixel left inset places the field
		// column and the right inset trims each field, 80 for the combos and 180 for the spinner.
		GridBagConstraints constraints_0_0_0_1 = new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0), 0, 0);
		GridBagConstraints constraints_1_0_1_1 = new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 140, 3, 80), 0, 0);
		GridBagConstraints constraints_0_1_0_1 = new GridBagConstraints(0, 1, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 5), 0, 0);
		GridBagConstraints constraints_1_1_1_1 = new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 140, 3, 80), 0, 0);
		GridBagConstraints constraints_0_2_0_1 = new GridBagConstraints(0, 2, 0, 1, 1.0D, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0), 0, 0);
		GridBagConstraints constraints_1_2_1_1 = new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 140, 5, 180), 0, 0);
		// The "pt" label shares the font size cell, offset to sit after the spinner
		GridBagConstraints constraints_1_2_1_1_2 = new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 140, 5, 130), 0, 0);

		this.setLayout(new GridBagLayout());
		this.setBorder(new EmptyBorder(5, 5, 5, 5));

		// Fixes the width at 200 pixels and keeps each component's own preferred height; the
		// maximum size reads the height back after the preferred size is set, which leaves it
		// unchanged.
		for (JComponent c : new JComponent[] { comboColorScheme, comboFont, spnFontSizeField}) {
			c.setPreferredSize(new Dimension(200, c.getPreferredSize().height));
			c.setMaximumSize(new Dimension(200, c.getPreferredSize().height));
		}

		panelLoginPrompt.add(lblColorScheme, constraints_0_0_0_1);
		panelLoginPrompt.add(comboColorScheme, constraints_1_0_1_1);
		panelLoginPrompt.add(lblFont, constraints_0_1_0_1);
		panelLoginPrompt.add(comboFont, constraints_1_1_1_1);
		panelLoginPrompt.add(lblFontSize, constraints_0_2_0_1);
		panelLoginPrompt.add(spnFontSizeField, constraints_1_2_1_1);
		panelLoginPrompt.add(lblPt, constraints_1_2_1_1_2);

		// The full weights and the 15-pixel left inset push the inner panel to the top-left of
		// this tab and stretch it horizontally.
		add(panelLoginPrompt, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
	}

	public void initializeState() {
		// getContentState always returns true, so this always reports the panel as complete.
		fireContentStatus(getContentState());
	}
	
	public void populateValues() {
		// Add mode leaves both combos on their first entries and the spinner at its initial value.
		if (editMode == 1) {
			// An empty color scheme keeps the default first entry; otherwise the stored value is
			// mapped to its combo index, e.g. "white-black" selects index 3.
			if (!appObj.getColorScheme().isEmpty()) {
				int idx = Arrays.asList(colorSchemeValue).indexOf(appObj.getColorScheme());
				comboColorScheme.setSelectedIndex(idx);
			}

			// indexOf yields -1 for a value not in fontValue, and setSelectedIndex(-1) clears the
			// selection.
			int idx = Arrays.asList(fontValue).indexOf(appObj.getFontName());
			comboFont.setSelectedIndex(idx);
			
			spnFontSizeField.setValue(appObj.getFontSize());
		}
	}
	
	public void syncValues() {
		// Works on a clone so that appObj keeps its old values; in edit mode the group receives
		// appObj to identify the entry the clone replaces.
		AppGroupObj.SSHAppObj app = (AppGroupObj.SSHAppObj) appObj.clone();
		
		// Selected indexes map back to stored values, e.g. picking "Gray and black" stores
		// "gray-black".
		app.setColorScheme(colorSchemeValue[comboColorScheme.getSelectedIndex()]);
		app.setFontName(fontValue[comboFont.getSelectedIndex()]);
		app.setFontSize(spnFontSizeField.getLegalValue());
		
		if (editMode == 0) {
			appGroupObj.addAppList(app);
		} else {
			appGroupObj.updateApp(appObj, app);
		}
	}

	public boolean getContentState() {
		return true;
	}

	public boolean validateValues() {
		// checkValue receives the font size label; on success the spinner is reset to its legal
		// value, so syncValues later reads the same number.
		if (spnFontSizeField.checkValue(fontSizeLbl)) {
			spnFontSizeField.setValue(spnFontSizeField.getLegalValue());
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * English fallbacks are set before the bundle is read, so every label has text even when
	 * loading fails.
	 */
	private static void resourceDefaults() {
		colorSchemeLbl = "Color Scheme";
		blackAndWhite = "Black and white";
		grayAndBlack = "Gray and black";
		greenAndBlack = "Green and black";
		whiteAndBlack = "White and black";
		fontLbl = "Font";
		monospace = "Monospace";
		fontSizeLbl = "Font Size";
		ptLbl = "pt";
	}

	private static void initLocalization() {
		// Each key replaces its default only when the bundle returns non-null; all lookups share
		// one try block, so an exception stops the remaining lookups and those labels keep their
		// defaults.
		try {
			String ret = null;
			ret = LocalizeUtils.getResStr(res, "SSHAppDisplayTabPanel.ui.colorSchemeLbl");
			if (ret != null) { colorSchemeLbl = ret; }

			ret = LocalizeUtils.getResStr(res, "SSHAppDisplayTabPanel.ui.blackAndWhite");
			if (ret != null) { blackAndWhite = ret; }

			ret = LocalizeUtils.getResStr(res, "SSHAppDisplayTabPanel.ui.grayAndBlack");
			if (ret != null) { grayAndBlack = ret; }

			ret = LocalizeUtils.getResStr(res, "SSHAppDisplayTabPanel.ui.greenAndBlack");
			if (ret != null) { greenAndBlack = ret; }

			ret = LocalizeUtils.getResStr(res, "SSHAppDisplayTabPanel.ui.whiteAndBlack");
			if (ret != null) { whiteAndBlack = ret; }

			ret = LocalizeUtils.getResStr(res, "SSHAppDisplayTabPanel.ui.fontLbl");
			if (ret != null) { fontLbl = ret; }

			ret = LocalizeUtils.getResStr(res, "SSHAppDisplayTabPanel.ui.monospace");
			if (ret != null) { monospace = ret; }

			ret = LocalizeUtils.getResStr(res, "SSHAppDisplayTabPanel.ui.fontSizeLbl");
			if (ret != null) { fontSizeLbl = ret; }

			ret = LocalizeUtils.getResStr(res, "SSHAppDisplayTabPanel.ui.ptLbl");
			if (ret != null) { ptLbl = ret; }
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	static {
		// Runs once at class load, before any instance exists, so field initializers and
		// constructors see the final label strings; if getBundle throws, initLocalization is
		// skipped and the defaults stand.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}	
}
