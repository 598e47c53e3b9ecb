/*
 * Page reporting that the wizard could not complete, showing a bold title and two lines of text
 * and collecting no input. Its texts and preferred size come from static defaults, optionally
 * replaced from the resource bundle when the class loads; the constructor then builds the labels
 * and applies the size. Validation and content checks always succeed, so the page never blocks the
 * wizard.
 */
package com.oblato.vpm.ui.spamscreen.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: Spamscreen Wizard
 * </p>
 * <p>
 * Description: This is an error window when the wizard could not complete
 * </p>
 */

public class UnFinishPane extends GenericWizardPane {

	/**
	 * Declared ahead of the static block so the block's catch can log through it.
	 */
	static Logger logger = Logger.getLogger(UnFinishPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.spamscreen.wiz.Resource";
	static ResourceBundle res = null;
	static {
		// Defaults go in first so each text and size keeps a value if the bundle fails to load.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	};

	// Defaults are assigned in resourceDefaults() and may be overridden by
	// initLocalization(), both run from the static block above.
	private final static String  resUnFinishPaneWidth = "UnFinishPane.ui.unFinishPaneWidth.width";
	private final static String  resUnFinishPaneHeight = "UnFinishPane.ui.unFinishPaneHeight.height";
	private static String  fontNameOfJLabel;
	private static String  activateSpamscreenWizardTitle;
	private static String  notAbleToCreateAVirtualNetworkLbl;
	private static String  specificTextErrorMsg;
    private static int unFinishPaneWidth;
    private static int unFinishPaneHeight;

	/**
	 * Copied from the static size when each instance is created, after class initialization, so it
	 * holds the localized value or the default 340 by 265.
	 */
	public int WIDTH = unFinishPaneWidth;
    public int HEIGHT = unFinishPaneHeight;

	/**
	 * Builds the labels, then applies the size; any failure is logged and not rethrown.
	 */
	public UnFinishPane() {
		try {
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	public String getPaneName() {
		return (UnFinishPane.class.toString());
	}

	/**
	 * The title sits in the north panel at bold 16 point; the two message lines share the center
	 * panel, the first on top.
	 */
	private void jbInit() throws Exception {

		this.setLayout(new BorderLayout(0, 2));
		this.setBackground(Color.white);

		JPanel pnlNorth = new JPanel(new BorderLayout());
		add(pnlNorth, BorderLayout.NORTH);
		pnlNorth.setBorder(new EmptyBorder(5, 20, 0, 5));
		pnlNorth.setBackground(Color.white);

		// lblTitle
		JLabel lblTitle = new JLabel(activateSpamscreenWizardTitle);
		pnlNorth.setBorder(new EmptyBorder(5, 20, 0, 5));
		lblTitle.setFocusable(false);
		lblTitle.setFont(new Font(fontNameOfJLabel, Font.BOLD, 16));
		pnlNorth.add(lblTitle, BorderLayout.NORTH);

		JPanel pnlCenter = new JPanel(new BorderLayout(0, 5));
		add(pnlCenter, BorderLayout.CENTER);
		pnlCenter.setBackground(Color.white);
		pnlCenter.setBorder(new EmptyBorder(20, 20, 20, 5));

		// lblLine1
		JLabel lblLine1 = new JLabel(notAbleToCreateAVirtualNetworkLbl);
		JLabel lblLine2 = new JLabel(specificTextErrorMsg);
		pnlCenter.add(lblLine1, BorderLayout.NORTH);
		pnlCenter.add(lblLine2, BorderLayout.CENTER);

	}

	private void initialize() {
		// With the defaults the page asks for 340 pixels wide by 265 high; a bundle width of 400
		// would make it 400 by 265.
		this.setPreferredSize(new Dimension(WIDTH, HEIGHT));
	}

	public void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	public void populateValues() {
	}

	/**
	 * Nothing to check or save, so the wizard may always proceed past this page.
	 */
	public boolean syncValues(boolean validate) {
		return true;
	}

	private void guiComponentsState() {
	}

	public boolean getContentState() {
		return true;
	}

	private static void resourceDefaults() {
	    unFinishPaneWidth = 340;
	    unFinishPaneHeight = 265;
		fontNameOfJLabel = "Dialog";
		activateSpamscreenWizardTitle = "<html>The Activate Spamscreen Wizard could not complete.</html>";
		notAbleToCreateAVirtualNetworkLbl = "<html>The wizard was not able to create a Virtual Private Network.</html>";
		specificTextErrorMsg = "<html>The is the more specific text about what went wrong.</html>";
	}

	/**
	 * Each size or text is replaced only when the bundle returns non-null; an exception stops the
	 * remaining lookups and leaves those values at their defaults.
	 */
	private static void initLocalization() {
		try {
			Integer i = null;
			i = LocalizeUtils.getResInt(res, resUnFinishPaneWidth);
			if (i != null){
			    unFinishPaneWidth = i.intValue();
			}
			i = LocalizeUtils.getResInt(res, resUnFinishPaneHeight);
			if (i != null){
			    unFinishPaneHeight = i.intValue();
			}

			String str = LocalizeUtils.getResStr(res, "UnFinishPane.ui.activateSpamscreenWizardTitle");
			if (str != null){
				activateSpamscreenWizardTitle = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.fontNameOfJTextPane");
			if (str != null) {
				fontNameOfJLabel = str;
			}
			str = LocalizeUtils.getResStr(res, "UnFinishPane.ui.notAbleToCreateAVirtualNetworkLbl");
			if (str != null){
				notAbleToCreateAVirtualNetworkLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "UnFinishPane.msg.specificTextErrorMsg");
			if (str != null){
				specificTextErrorMsg = str;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}// initLocalization

} /* end UnFinishPane class */
