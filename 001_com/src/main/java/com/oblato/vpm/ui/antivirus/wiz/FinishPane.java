/*
 * Final step of an activation wizard: it shows a bold title, an explanatory line and a check box,
 * and each text is built by putting the localized service name into a message pattern. The
 * constructor builds the layout, sets the texts, loads the check box from the shared WizardObj and
 * then reports content status. syncValues writes the check box back to that same WizardObj. The
 * static block first sets built-in English defaults and then replaces each one that the resource
 * bundle supplies.
 */
package com.oblato.vpm.ui.antivirus.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class FinishPane extends GenericWizardPane {

	static Logger logger = Logger.getLogger(FinishPane.class);

	final static String resourceFile = "com.oblato.vpm.ui.antivirus.wiz.Resource";
	static ResourceBundle res = null;


	//*************
	// LOCALIZED STRINGS
	//*************
	private static String strVB, strGAV;

	private static String dTitle;
	private static String text1;
	private static String checkboxText;
	
	
	//*************

	private String TITLE = dTitle;
	/**
	 * Like TITLE above, this is copied from the static pattern when the pane is constructed, and
	 * the static initializer has always run by then, so any localized text is already in place.
	 */
	private String TEXT1 = text1;

	private WizardObj wizardObj;

	
	private JLabel lblTitle = new JLabel();
	private JLabel lblText1 = new JLabel();
	private JCheckBox chkContinue = new JCheckBox();

	
	
	
	/**
	 * The order matters. Texts are set on components that jbInit has just created, and
	 * initializeState runs last so the status it fires reflects the populated check box. Any
	 * failure is logged and leaves a partly built pane instead of throwing.
	 */
	public FinishPane(WizardObj wizardObj) {
		super();
		try {
			this.wizardObj = wizardObj;
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);

		}
	}

	public String getPaneName() {
		return FinishPane.class.toString();
	}

	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout(0, 2));
		this.setBackground(Color.white);

		// *** North ***
		JPanel panNorth = new JPanel(new BorderLayout());
		this.add(panNorth, BorderLayout.NORTH);
		panNorth.setBorder(new EmptyBorder(5, 20, 0, 5));
		panNorth.setBackground(Color.white);
		panNorth.setBorder(new EmptyBorder(5, 20, 0, 5));

		// Style 1 is Font.BOLD, so the title is bold at 16 points.
		lblTitle.setFont(new java.awt.Font("MS Sans Serif", 1, 16));
		panNorth.add(lblTitle, BorderLayout.NORTH);


		// *** Center ***
		JPanel panCenter = new JPanel(new BorderLayout(0, 5));
		this.add(panCenter, BorderLayout.CENTER);
		panCenter.setBackground(Color.white);
		panCenter.setBorder(new EmptyBorder(20, 20, 20, 5));

		panCenter.add(lblText1, BorderLayout.NORTH);
		panCenter.add(chkContinue, BorderLayout.SOUTH);
		chkContinue.setBackground(Color.white);		
		
	}

	private void initialize() {
		// Each pattern's {0} is replaced by strGAV. MessageFormat treats single quotes as quoting,
		// so a localized pattern that needs a literal apostrophe must double it.
		lblTitle.setText(MessageFormat.format(TITLE, new Object[] { strGAV }));
		lblText1.setText(MessageFormat.format(TEXT1, new Object[] { strGAV }));
		chkContinue.setText(MessageFormat.format(FinishPane.checkboxText, new Object[] { strGAV }));
	}

		
	public void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	
	public void populateValues() {
		chkContinue.setSelected(wizardObj.getContCentralConfig());
	}

	
	/**
	 * Copies the check box into the WizardObj whichever way the wizard moves, and never blocks
	 * navigation.
	 */
	public boolean syncValues(boolean bDirection) {
		wizardObj.setContCentralConfig(chkContinue.isSelected());
		return true;
	}


	private void guiComponentsState() {
	}




	/**
	 * Always true, so this pane never holds the wizard back.
	 */
	public boolean getContentState() {
		return true;
	}

	/**
	 * Fallback texts that stay in use when a key is missing from the bundle or the bundle fails to
	 * load.
	 */
	private static void resourceDefaults() {
		dTitle =  "<html>The Activate {0} Wizard is complete.</html>";
		text1 = "<html>You must save the configuration file to the Firebox before {0} is activated.</html>";
		checkboxText = "...continue to the {0} central configuration";
		strVB = "VirusBlocker";
		strGAV = "Gateway AntiVirus";
	}

	private static void initLocalization() {
		try {
			String val;
			// Each key overrides its default only when the lookup returns non-null. A failure part
			// way through keeps the values already assigned.
			val = LocalizeUtils.getResStr(res,"finishPane.ui.dTitle");
			if(val != null) dTitle = val;

			val = LocalizeUtils.getResStr(res,"ui.strVB");
			if(val != null)	strVB = val;
			
			val = LocalizeUtils.getResStr(res,"ui.strGAV");
			if(val != null)	strGAV = val;

			val = LocalizeUtils.getResStr(res,"finishPane.ui.text1");
			if(val != null) text1 = val;

			val = LocalizeUtils.getResStr(res,"finishPane.ui.checkboxText");
			if (val != null) checkboxText = val;

		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	
	static {
		try {
			// Defaults are set first so every string has a value even if loading the bundle
			// throws.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

}
