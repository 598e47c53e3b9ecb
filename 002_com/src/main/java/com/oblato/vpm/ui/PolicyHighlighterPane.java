/*
 * Builds a settings tab where the user switches policy highlighting on or off and picks a text and
 * background color for each of seven policy categories. Static initialization first assigns
 * English texts and a pane size, then overrides them from a resource bundle. The constructor
 * builds the widgets, loads their state from the shared VpmProperties object and sets the
 * preferred size. While the tab is open, listeners change only the widgets: a master checkbox
 * gates every category row, each category checkbox gates its own two color buttons, and each color
 * button opens a chooser. Nothing is written back until ok() runs, which copies every flag and
 * color into VpmProperties, then recalculates or resets policy traffic types through the property
 * manager and asks the UI to reload policies.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * A tab for configuring policy highlighting colors
 */
public class PolicyHighlighterPane extends AbstractPropPane {

	/**
	 * Shared logger; every catch block in this class reports through it instead of rethrowing.
	 */
	static Logger logger = Logger.getLogger(PolicyHighlighterPane.class);

	// **************************************************************
	// ********** Variables that are initialized by resources *******
	// **************************************************************

	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	/**
	 * Stays null if getBundle throws, and initLocalization is then never reached, so every field
	 * keeps the value from resourceDefaults.
	 */
	static ResourceBundle res = null;

	/**
	 * Preferred pane size in pixels, 330 by 475 unless the bundle supplies integer overrides; the
	 * constructor applies it once per pane.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	/**
	 * The static strings below hold the visible texts. resourceDefaults fills them first, and
	 * initLocalization replaces each one only when the bundle yields a non-null value, so a
	 * missing key keeps the English text.
	 */
	private static String textLbl;
	private static String bkgLbl;
	private static String colorChooserTxt;
	private static String colorChooserBKG;
	private static String	chkBoxHighlight;
	private static String	chkBoxHighlightNormal;
	private static String	chkBoxHighlightBovpn;
	private static String	chkBoxHighlightMixed;
	private static String	chkBoxHighlightDvcp;
	private static String	restoreDefaultsBtn;
	private static String	borderTitle;
	private static String	disablePoliyHighlightingMsg;
	private static String	chkBoxHighlightDisabled;
	private static String	chkBoxHighlightDeny;
	private static String	chkBoxHighlightAllow;
	private static String	precedenceTxt;
	
	/**
	 * Instance copies of the label and chooser-title texts. They are read when each pane is
	 * constructed, which is after the static block has run, so they carry any localized values.
	 */
	private final String LBL_TEXT = textLbl;
	private final String LBL_BKG = bkgLbl;
	private final String COLOR_CHOOSER_TITLE_TXT = colorChooserTxt;
	private final String COLOR_CHOOSER_TITLE_BKG = colorChooserBKG;

	static {
    	// Defaults must be assigned before the bundle is read, so every field has a value even
    	// when getBundle or a lookup throws. Catching Throwable here stops a failure from becoming
    	// an ExceptionInInitializerError, which would make the whole class unusable.
    	try {
        	resourceDefaults();
    		res = WgResourceBundleLoader.getBundle(resourceFile);
        	initLocalization();
    	} catch (Throwable t) {
    		// Logs and continues; the class still loads, using whatever texts were set before the
    		// failure.
    		logger.error(t.getMessage(), t);
    	}
	}

	/**
	 * Hard-coded English texts and the 330x475 size; must run before initLocalization, which only
	 * overwrites values it finds.
	 */
	private static void resourceDefaults() {

		rootPaneWidth				= 330;
		rootPaneHeight				= 475;
		textLbl						= "Text Color:";
		bkgLbl						= "Background Color:";
		colorChooserTxt				= "Select Text Color";
		colorChooserBKG				= "Select Background Color";
		chkBoxHighlight				= "Highlight Firewall policies based on traffic type";
		chkBoxHighlightNormal		= "Default highlighting";
		chkBoxHighlightBovpn		= "Highlight manual BOVPN policies";
		chkBoxHighlightMixed		= "Highlight mixed BOVPN and firewall policies";
		chkBoxHighlightDvcp			= "Highlight managed policies";
		
		chkBoxHighlightDisabled		= "Highlight disabled policies";
		chkBoxHighlightDeny			= "Highlight deny policies";
		chkBoxHighlightAllow		= "Highlight allow policies";
		
		restoreDefaultsBtn			= "Restore Defaults";
		borderTitle					= "Policy Highlighting Settings";
		// JOptionPane breaks message text at the newline, so the question shows on its own line.
		disablePoliyHighlightingMsg = "Disabling policy highlighting will also disable the policy traffic type calculation.\n" +
										"Do you want to disable this feature?"; 
		precedenceTxt				= "<html>Policies that match multiple categories are assigned the first enabled effect from the list above.</html>";
	}

	/**
	 * Looks up each key through LocalizeUtils and overwrites a field only on a non-null result. A
	 * single try covers all keys, so an exception on one key skips every key after it and leaves
	 * those fields at their defaults.
	 */
	private static void initLocalization() {
    	try {
     		Integer i;
     		String s;
     		
     		i = LocalizeUtils.getResInt(res, "PolicyHighlighterPane.ui.rootPane.width");
     		if (i != null) rootPaneWidth = i.intValue();

     		i = LocalizeUtils.getResInt(res, "PolicyHighlighterPane.ui.rootPane.height");
     		if (i != null) rootPaneHeight = i.intValue();
     		
     		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.textLbl");
     		if (s != null) textLbl = s;
     		
     		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.bkgLbl");
     		if (s != null) bkgLbl = s;
     		
     		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.colorChooserTxt");
     		if (s != null) colorChooserTxt = s;
     		
     		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.colorChooserBKG");
     		if (s != null) colorChooserBKG = s;
     		
    		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.chkBoxHighlight");
    		if (s != null) chkBoxHighlight = s;
    		
    		// This key ends in ".1", so a bundle entry under the plain name without the suffix is
    		// not picked up.
    		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.chkBoxHighlightNormal.1");
    		if (s != null) chkBoxHighlightNormal = s;

    		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.chkBoxHighlightBovpn");
    		if (s != null) chkBoxHighlightBovpn = s;
    		
    		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.chkBoxHighlightMixed");
    		if (s != null) chkBoxHighlightMixed = s;
    		
    		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.chkBoxHighlightDvcp");
    		if (s != null) chkBoxHighlightDvcp = s;
         		
    		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.restoreDefaultsBtn");
    		if (s != null) restoreDefaultsBtn = s;
    		
    		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.borderTitle");
    		if (s != null) borderTitle = s;
    		
    		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.msg.disablePoliyHighlighting");
    		if (s != null) disablePoliyHighlightingMsg = s;
    		
    		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.chkBoxHighlightDisabled");
    		if (s != null) chkBoxHighlightDisabled = s;
    		
    		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.chkBoxHighlightDeny");
    		if (s != null) chkBoxHighlightDeny = s;
    		
    		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.chkBoxHighlightAllow");
    		if (s != null) chkBoxHighlightAllow = s;
    		
    		s = LocalizeUtils.getResStr(res, "PolicyHighlighterPane.ui.precedenceTxt");
    		if (s != null) precedenceTxt = s;
    		
		} catch (Throwable t) {
			// The failure is printed to standard error and also logged.
			t.printStackTrace();
    		logger.error(t.getMessage(), t);
		}
	}
	
	// Defaults
	public static final Color DEFAULT_COLOR_NORMAL_TEXT = Color.BLACK;
	/**
	 * Category defaults, used both as fallbacks in setColoringProps when a stored color is missing
	 * or unparsable and as the values that Restore Defaults applies; every background default is
	 * white.
	 */
	public static final Color DEFAULT_COLOR_NORMAL_BACKGROUND = Color.WHITE;
	/**
	 * If saved unchanged, syncValues writes getRGB() of this color as "-16347390": alpha 255 in
	 * the top byte plus 0x068F02.
	 */
	public static final Color DEFAULT_COLOR_BOVPN_TEXT = new Color(6, 143, 2);
	public static final Color DEFAULT_COLOR_BOVPN_BACKGROUND = Color.WHITE;
	public static final Color DEFAULT_COLOR_MIXED_TEXT = new Color(128, 128, 255);
	public static final Color DEFAULT_COLOR_MIXED_BACKGROUND = Color.WHITE;
	/**
	 * new Color(int) without the alpha flag forces alpha to 255, so this color and the other hex
	 * defaults are opaque.
	 */
	public static final Color DEFAULT_COLOR_DVCP_TEXT = new Color(0x999999);
	public static final Color DEFAULT_COLOR_DVCP_BACKGROUND = Color.WHITE;
	
	public static final Color DEFAULT_COLOR_DISABLED_TEXT = new Color(0xCCCCCC);
	public static final Color DEFAULT_COLOR_DISABLED_BACKGROUND = Color.WHITE;
	public static final Color DEFAULT_COLOR_DENY_TEXT = new Color(0xCC0033);
	public static final Color DEFAULT_COLOR_DENY_BACKGROUND = Color.WHITE;
	public static final Color DEFAULT_COLOR_ALLOW_TEXT = Color.BLACK;
	public static final Color DEFAULT_COLOR_ALLOW_BACKGROUND = Color.WHITE;
	
	// UI
	private IPropertyManager pm; 
	/**
	 * Property store from the caller; populateValues reads it and syncValues writes it. If it is
	 * null, populateValues throws, and the constructor catches and logs the exception.
	 */
	private VpmProperties props = null;
	/**
	 * Owner of the confirmation dialog shown when the master checkbox is cleared.
	 */
	private JDialog parent;

	/**
	 * State of the master checkbox as loaded. syncValues compares against it so that traffic types
	 * are reset only when highlighting goes from on at load to off at save.
	 */
	private boolean oldEnable;

	// UI Components
	// Check boxes
	private JCheckBox chkHighlight;
	/**
	 * Category checkboxes. Each one gates its own label and button pair, and is itself enabled
	 * only while chkHighlight is ticked.
	 */
	private JCheckBox chkHighlightNormal;
	private JCheckBox chkHighlightBovpn;
	private JCheckBox chkHighlightMixed;
	private JCheckBox chkHighlightDvcp;
	private JCheckBox chkHighlightDisabled;
	private JCheckBox chkHighlightDeny;
	private JCheckBox chkHighlightAllow;

	// Color Chooser Buttons
	private CColorButton btnNormalTextColor;
	/**
	 * Two swatch buttons per category, text then background; the Color each button holds is the
	 * value that syncValues saves.
	 */
	private CColorButton btnNormalBkgColor;
	private CColorButton btnBovpnTextColor;
	private CColorButton btnBovpnBkgColor;
	private CColorButton btnMixedTextColor;
	private CColorButton btnMixedBkgColor;
	private CColorButton btnDvcpTextColor;
	private CColorButton btnDvcpBkgColor;
	private CColorButton btnDisabledTextColor;
	private CColorButton btnDisabledBkgColor;
	private CColorButton btnDenyTextColor;
	private CColorButton btnDenyBkgColor;
	private CColorButton btnAllowTextColor;
	private CColorButton btnAllowBkgColor;

	/**
	 * Each category has its own label instances, because a Swing component can sit in only one
	 * container and each pair is enabled separately.
	 */
	private JLabel lblNormalTxt = new JLabel(LBL_TEXT);
	private JLabel lblNormalBkg = new JLabel(LBL_BKG);
	private JLabel lblBovpnTxt = new JLabel(LBL_TEXT);
	private JLabel lblBovpnBkg = new JLabel(LBL_BKG);
	private JLabel lblMixedTxt = new JLabel(LBL_TEXT);
	private JLabel lblMixedBkg = new JLabel(LBL_BKG);
	private JLabel lblDvcpTxt = new JLabel(LBL_TEXT);
	private JLabel lblDvcpBkg = new JLabel(LBL_BKG);
	
	private JLabel lblDisabledTxt = new JLabel(LBL_TEXT);
	private JLabel lblDisabledBkg = new JLabel(LBL_BKG);
	private JLabel lblDenyTxt = new JLabel(LBL_TEXT);
	private JLabel lblDenyBkg = new JLabel(LBL_BKG);
	private JLabel lblAllowTxt = new JLabel(LBL_TEXT);
	private JLabel lblAllowBkg = new JLabel(LBL_BKG);

	/**
	 * Order matters: jbInit creates the components, populateValues fills them, and initializeState
	 * reports on them. Any Throwable is logged and swallowed, so a failure part-way leaves a
	 * partly built pane without its preferred size.
	 */
	public PolicyHighlighterPane(JDialog parent, IPropertyManager p, VpmProperties props) {
		try {
			this.parent = parent;
			this.pm = p;
			this.props = props;

			jbInit();
			populateValues();
			initializeState();

			// The size comes from the static fields, so a bundle can change it for longer
			// localized texts.
			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
		} catch (Throwable t) {
			t.printStackTrace();
    		logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Creates every control, wires its listener and lays out the panel. Listeners refer to button
	 * fields that are assigned further down, which works because an anonymous class reads a field
	 * only when an event fires, not when the class is created.
	 */
	private void jbInit() throws Exception {

		// Construct UI Comps
		// -----------------------------------------------------------
		// Construct Check Boxes
		chkHighlight = new JCheckBox(chkBoxHighlight);
		// Only clearing the master box asks for confirmation; ticking it goes straight to the
		// enable-state refresh.
		chkHighlight.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Swing toggles a checkbox before firing its action, so isSelected() false here
				// means the user has just cleared the box.
				if(!chkHighlight.isSelected()) {
					// OK_OPTION and YES_OPTION share the value 0, so "Yes" passes this test. "No"
					// or closing the dialog puts the tick back and skips the refresh, leaving
					// every row as it was.
					if(JOptionPane.showConfirmDialog(parent, disablePoliyHighlightingMsg, ConfigConst.GENERIC_DIALOG_TITLE, JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
						chkHighlight.setSelected(true);
						return; // Message Denied
					}
				}
				
				// Reached on re-enabling or on a confirmed disable; it cascades the enable state
				// to all seven rows.
				actionPerformed_chkHighlight();
			}
		});

		chkHighlightNormal = new JCheckBox(chkBoxHighlightNormal);
		chkHighlightNormal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The normal row uses the shared helper, while the other rows inline the same four
				// setEnabled calls.
				actionPerformed_chkHighlightType(chkHighlightNormal, lblNormalTxt, btnNormalTextColor, lblNormalBkg, btnNormalBkgColor);
			}
		});

		// 20x10 pixel swatch. The button holds no color until populateValues calls setColor, so
		// getColor() returns null before then.
		btnNormalTextColor = new CColorButton(20, 10);
		btnNormalTextColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the chooser seeded with this button's color. The sibling button's color is
				// read at click time, not when the listener is created.
				actionPerformed_colorBtn(btnNormalTextColor, COLOR_CHOOSER_TITLE_TXT , btnNormalBkgColor.getColor(), true);
			}
		});

		btnNormalBkgColor = new CColorButton(20, 10);
		btnNormalBkgColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_colorBtn(btnNormalBkgColor, COLOR_CHOOSER_TITLE_BKG, btnNormalTextColor.getColor(), false);
			}
		});

		chkHighlightBovpn = new JCheckBox(chkBoxHighlightBovpn);
		chkHighlightBovpn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Enablement here depends only on the category box. The master gate needs no check
				// because a disabled checkbox fires no action events, so this cannot run while the
				// master box is cleared.
				lblBovpnTxt.setEnabled(chkHighlightBovpn.isSelected());
				btnBovpnTextColor.setEnabled(chkHighlightBovpn.isSelected());

				lblBovpnBkg.setEnabled(chkHighlightBovpn.isSelected());
				btnBovpnBkgColor.setEnabled(chkHighlightBovpn.isSelected());
			}
		});

		btnBovpnTextColor = new CColorButton(20, 10);
		btnBovpnTextColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_colorBtn(btnBovpnTextColor, COLOR_CHOOSER_TITLE_TXT , btnBovpnBkgColor.getColor(), true);
			}
		});

		btnBovpnBkgColor = new CColorButton(20, 10);
		btnBovpnBkgColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_colorBtn(btnBovpnBkgColor, COLOR_CHOOSER_TITLE_BKG, btnBovpnTextColor.getColor(), false);
			}
		});

		chkHighlightMixed = new JCheckBox(chkBoxHighlightMixed);
		chkHighlightMixed .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lblMixedTxt.setEnabled(chkHighlightMixed.isSelected());				
				btnMixedTextColor.setEnabled(chkHighlightMixed.isSelected());

				lblMixedBkg.setEnabled(chkHighlightMixed.isSelected());				
				btnMixedBkgColor.setEnabled(chkHighlightMixed.isSelected());
			}
		});

		btnMixedTextColor = new CColorButton(20, 10);
		btnMixedTextColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_colorBtn(btnMixedTextColor, COLOR_CHOOSER_TITLE_TXT , btnMixedBkgColor.getColor(), true);
			}
		});

		btnMixedBkgColor = new CColorButton(20, 10);
		btnMixedBkgColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_colorBtn(btnMixedBkgColor, COLOR_CHOOSER_TITLE_BKG, btnMixedTextColor.getColor(), false);
			}
		});
		
		chkHighlightDvcp = new JCheckBox(chkBoxHighlightDvcp);
		chkHighlightDvcp .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lblDvcpTxt.setEnabled(chkHighlightDvcp.isSelected());				
				btnDvcpTextColor.setEnabled(chkHighlightDvcp.isSelected());

				lblDvcpBkg.setEnabled(chkHighlightDvcp.isSelected());				
				btnDvcpBkgColor.setEnabled(chkHighlightDvcp.isSelected());
			}
		});
		
		btnDvcpTextColor = new CColorButton(20, 10);
		btnDvcpTextColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_colorBtn(btnDvcpTextColor, COLOR_CHOOSER_TITLE_TXT , btnDvcpBkgColor.getColor(), true);
			}
		});

		btnDvcpBkgColor = new CColorButton(20, 10);
		btnDvcpBkgColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_colorBtn(btnDvcpBkgColor, COLOR_CHOOSER_TITLE_BKG, btnDvcpTextColor.getColor(), false);
			}
		});
		
		
		chkHighlightDisabled = new JCheckBox(chkBoxHighlightDisabled);
		chkHighlightDisabled .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lblDisabledTxt.setEnabled(chkHighlightDisabled.isSelected());				
				btnDisabledTextColor.setEnabled(chkHighlightDisabled.isSelected());

				lblDisabledBkg.setEnabled(chkHighlightDisabled.isSelected());				
				btnDisabledBkgColor.setEnabled(chkHighlightDisabled.isSelected());
			}
		});
		
		btnDisabledTextColor = new CColorButton(20, 10);
		btnDisabledTextColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_colorBtn(btnDisabledTextColor, COLOR_CHOOSER_TITLE_TXT , btnDisabledBkgColor.getColor(), true);
			}
		});

		btnDisabledBkgColor = new CColorButton(20, 10);
		btnDisabledBkgColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_colorBtn(btnDisabledBkgColor, COLOR_CHOOSER_TITLE_BKG, btnDisabledTextColor.getColor(), false);
			}
		});
		
		
		chkHighlightDeny = new JCheckBox(chkBoxHighlightDeny);
		chkHighlightDeny .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lblDenyTxt.setEnabled(chkHighlightDeny.isSelected());				
				btnDenyTextColor.setEnabled(chkHighlightDeny.isSelected());

				lblDenyBkg.setEnabled(chkHighlightDeny.isSelected());				
				btnDenyBkgColor.setEnabled(chkHighlightDeny.isSelected());
			}
		});
		
		btnDenyTextColor = new CColorButton(20, 10);
		btnDenyTextColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_colorBtn(btnDenyTextColor, COLOR_CHOOSER_TITLE_TXT , btnDenyBkgColor.getColor(), true);
			}
		});

		btnDenyBkgColor = new CColorButton(20, 10);
		btnDenyBkgColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_colorBtn(btnDenyBkgColor, COLOR_CHOOSER_TITLE_BKG, btnDenyTextColor.getColor(), false);
			}
		});
		
		
		chkHighlightAllow = new JCheckBox(chkBoxHighlightAllow);
		chkHighlightAllow .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lblAllowTxt.setEnabled(chkHighlightAllow.isSelected());				
				btnAllowTextColor.setEnabled(chkHighlightAllow.isSelected());

				lblAllowBkg.setEnabled(chkHighlightAllow.isSelected());				
				btnAllowBkgColor.setEnabled(chkHighlightAllow.isSelected());
			}
		});
		
		btnAllowTextColor = new CColorButton(20, 10);
		btnAllowTextColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_colorBtn(btnAllowTextColor, COLOR_CHOOSER_TITLE_TXT , btnAllowBkgColor.getColor(), true);
			}
		});

		btnAllowBkgColor = new CColorButton(20, 10);
		btnAllowBkgColor .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_colorBtn(btnAllowBkgColor, COLOR_CHOOSER_TITLE_BKG, btnAllowTextColor.getColor(), false);
			}
		});

		// Local only; the panel layout below and this listener are its only references.
		JButton btnRestoreDefaults = new JButton(restoreDefaultsBtn);
		btnRestoreDefaults.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPerformed_restoreDefaults();
			}
		});


		// Construct UI Panels
		// -----------------------------------------------------------
		JPanel pnl = null;
		GridBagConstraints gbc;

		// Border panel
		pnl = new JPanel(new GridBagLayout());
		// Three layers from outside in: a 5px gap at the top, the titled border, then padding of
		// 0, 6, 5 and 5 pixels (top, left, bottom, right) around the grid.
		pnl.setBorder(BorderFactory.createCompoundBorder(
				/* outside */BorderFactory.createEmptyBorder(5, 0 ,0 , 0), 
				BorderFactory.createCompoundBorder(
						/* border */ BorderFactory.createTitledBorder(borderTitle),
						/* inside */ BorderFactory.createEmptyBorder(0, 6, 5, 5))));

		// Rows start at 2, and each category takes two rows, the checkbox and then the color
		// controls. The on-screen order is Disabled, Deny, Dvcp, Bovpn, Mixed, Allow, Normal,
		// which is the list the precedence note refers to.
		int row = 2;
		addHighlightUI(pnl, row, chkHighlightDisabled, lblDisabledTxt, btnDisabledTextColor, lblDisabledBkg, btnDisabledBkgColor);
		row += 2;
		addHighlightUI(pnl, row, chkHighlightDeny, lblDenyTxt, btnDenyTextColor, lblDenyBkg, btnDenyBkgColor);
		row += 2;
		addHighlightUI(pnl, row, chkHighlightDvcp, lblDvcpTxt, btnDvcpTextColor, lblDvcpBkg, btnDvcpBkgColor);
		row += 2;
		addHighlightUI(pnl, row, chkHighlightBovpn, lblBovpnTxt, btnBovpnTextColor, lblBovpnBkg, btnBovpnBkgColor);
		row += 2;
		addHighlightUI(pnl, row, chkHighlightMixed, lblMixedTxt, btnMixedTextColor, lblMixedBkg, btnMixedBkgColor);
		row += 2;
		addHighlightUI(pnl, row, chkHighlightAllow, lblAllowTxt, btnAllowTextColor, lblAllowBkg, btnAllowBkgColor);
		row += 2;
		addHighlightUI(pnl, row, chkHighlightNormal, lblNormalTxt, btnNormalTextColor, lblNormalBkg, btnNormalBkgColor);
		// The seventh category sits at rows 14 and 15, leaving row at 16, so adding 3 puts the
		// note at row 17. GridBagLayout gives the empty row 16 zero height, so skipping it adds no
		// space.
		row += 3;

		// Create warning note about precedence
		JLabel precedenceLabel = new JLabel(precedenceTxt);
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the note spans all four columns
		// used by the color rows.
		gbc = new GridBagConstraints(0, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 0), 0, 0);
		pnl.add(precedenceLabel, gbc);
		row++;
		
		// Add vertical strut so components are placed at the top
		Component strutPanel = Box.createVerticalStrut(0);
		// A weighty of 1 is the only non-zero vertical weight in the grid, so this strut soaks up
		// spare height. That keeps the category rows at the top and the restore button at the
		// bottom.
		gbc = new GridBagConstraints(0, row, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0);
		pnl.add(strutPanel, gbc);
		row++;
		
		// Add restore defaults button
		gbc = new GridBagConstraints(0, row, 0, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0);
		// Placed at row 19, right-aligned with a 15px gap above it.
		pnl.add(btnRestoreDefaults, gbc);
		
		// Construct root panel
		// -----------------------------------------------------------
		setLayout(new BorderLayout());

		// The master checkbox sits above the titled panel, outside its border.
		add(chkHighlight, BorderLayout.NORTH);
		add(pnl, BorderLayout.CENTER);

	}

	/**
	 * Places one category over two rows: the checkbox across every column at row, then at row+1
	 * the text label, text swatch, background label and background swatch in columns 0 to 3.
	 * Callers must advance row by 2 between calls or rows overlap. The 20px left inset indents the
	 * color row under its checkbox.
	 */
	private void addHighlightUI(JPanel pnl, int row, Component compChkBox,
			Component compTxtLbl, Component compTxtColor, Component compBkgLbl,
			Component compBkgColor) {
		GridBagConstraints gbc;
		gbc = new GridBagConstraints(0, row, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
		pnl.add(compChkBox, gbc);
		row++;
		gbc = new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0);
		pnl.add(compTxtLbl, gbc);
		gbc = new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 20), 0, 0);
		pnl.add(compTxtColor, gbc);
		gbc = new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0);
		pnl.add(compBkgLbl, gbc);
		gbc = new GridBagConstraints(3, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0);
		pnl.add(compBkgColor, gbc);
	}

	/**
	 * Recomputes enable state for all seven rows. A category checkbox is enabled when the master
	 * is ticked, and its labels and swatches are enabled only when the master and that category
	 * are both ticked. It reads only checkbox state, so it can run at any time after jbInit,
	 * including after programmatic setSelected calls, which fire no ActionEvent.
	 */
	private void actionPerformed_chkHighlight() {
		chkHighlightNormal.setEnabled(chkHighlight.isSelected());
		lblNormalTxt.setEnabled  (chkHighlight.isSelected() && chkHighlightNormal.isSelected());		
		btnNormalTextColor.setEnabled(chkHighlight.isSelected() && chkHighlightNormal.isSelected());	
		lblNormalBkg.setEnabled(chkHighlight.isSelected() && chkHighlightNormal.isSelected());	
		btnNormalBkgColor.setEnabled(chkHighlight.isSelected() && chkHighlightNormal.isSelected());	
		
		chkHighlightBovpn.setEnabled(chkHighlight.isSelected());
		lblBovpnTxt.setEnabled  (chkHighlight.isSelected() && chkHighlightBovpn.isSelected());		
		btnBovpnTextColor.setEnabled(chkHighlight.isSelected() && chkHighlightBovpn.isSelected());	
		lblBovpnBkg.setEnabled(chkHighlight.isSelected() && chkHighlightBovpn.isSelected());	
		btnBovpnBkgColor.setEnabled(chkHighlight.isSelected() && chkHighlightBovpn.isSelected());
		
		chkHighlightMixed.setEnabled(chkHighlight.isSelected());
		lblMixedTxt.setEnabled  (chkHighlight.isSelected() && chkHighlightMixed.isSelected());		
		btnMixedTextColor.setEnabled(chkHighlight.isSelected() && chkHighlightMixed.isSelected());	
		lblMixedBkg.setEnabled(chkHighlight.isSelected() && chkHighlightMixed.isSelected());	
		btnMixedBkgColor.setEnabled(chkHighlight.isSelected() && chkHighlightMixed.isSelected());
		
		chkHighlightDvcp.setEnabled(chkHighlight.isSelected());
		lblDvcpTxt.setEnabled  (chkHighlight.isSelected() && chkHighlightDvcp.isSelected());		
		btnDvcpTextColor.setEnabled(chkHighlight.isSelected() && chkHighlightDvcp.isSelected());	
		lblDvcpBkg.setEnabled(chkHighlight.isSelected() && chkHighlightDvcp.isSelected());	
		btnDvcpBkgColor.setEnabled(chkHighlight.isSelected() && chkHighlightDvcp.isSelected());
	
		
		chkHighlightDisabled.setEnabled(chkHighlight.isSelected());
		lblDisabledTxt.setEnabled  (chkHighlight.isSelected() && chkHighlightDisabled.isSelected());		
		btnDisabledTextColor.setEnabled(chkHighlight.isSelected() && chkHighlightDisabled.isSelected());	
		lblDisabledBkg.setEnabled(chkHighlight.isSelected() && chkHighlightDisabled.isSelected());	
		btnDisabledBkgColor.setEnabled(chkHighlight.isSelected() && chkHighlightDisabled.isSelected());
		
		chkHighlightDeny.setEnabled(chkHighlight.isSelected());
		lblDenyTxt.setEnabled  (chkHighlight.isSelected() && chkHighlightDeny.isSelected());		
		btnDenyTextColor.setEnabled(chkHighlight.isSelected() && chkHighlightDeny.isSelected());	
		lblDenyBkg.setEnabled(chkHighlight.isSelected() && chkHighlightDeny.isSelected());	
		btnDenyBkgColor.setEnabled(chkHighlight.isSelected() && chkHighlightDeny.isSelected());
		
		chkHighlightAllow.setEnabled(chkHighlight.isSelected());
		lblAllowTxt.setEnabled  (chkHighlight.isSelected() && chkHighlightAllow.isSelected());		
		btnAllowTextColor.setEnabled(chkHighlight.isSelected() && chkHighlightAllow.isSelected());	
		lblAllowBkg.setEnabled(chkHighlight.isSelected() && chkHighlightAllow.isSelected());	
		btnAllowBkgColor.setEnabled(chkHighlight.isSelected() && chkHighlightAllow.isSelected());
	}

	/**
	 * Enables a row's four controls from that row's checkbox alone and ignores the master box, so
	 * a caller that needs the master gate must follow it with actionPerformed_chkHighlight.
	 */
	private void actionPerformed_chkHighlightType(JCheckBox chkBox,
			Component lblTxt, Component btnTxtColor, Component lblBkg,
			Component btnBkgColor) {
		lblTxt.setEnabled  (chkBox.isSelected());	
		btnTxtColor.setEnabled(chkBox.isSelected());
		lblBkg.setEnabled(chkBox.isSelected());
		btnBkgColor.setEnabled(chkBox.isSelected());
	}

	private void actionPerformed_colorBtn(CColorButton btn, String window_title, Color otherColor, boolean isTxtBtn){
		// Modal and blocks until closed. JColorChooser.showDialog returns null on cancel, in which
		// case the button keeps its previous color.
		Color c = JColorChooser.showDialog(this, window_title, btn.getColor());
		if (c == null) return;

		// The chosen color lives only in the button until ok() saves it.
		btn.setColor(c);
	}
	
	/**
	 * Resets the widgets to the same flags and colors that populateValues uses when no values are
	 * stored: master on, Bovpn, Mixed and Dvcp on, the rest off. setSelected fires no ActionEvent,
	 * so the final call is what refreshes enablement, and no confirmation dialog appears. Nothing
	 * is persisted until ok().
	 */
	private void actionPerformed_restoreDefaults()
	{
		
		chkHighlight.setSelected(true);
		chkHighlightNormal.setSelected(false);
		chkHighlightBovpn.setSelected(true);
		chkHighlightMixed.setSelected(true);
		chkHighlightDvcp.setSelected(true);
		chkHighlightDisabled.setSelected(false);
		chkHighlightDeny.setSelected(false);
		chkHighlightAllow.setSelected(false);
		
		btnNormalTextColor.setColor(DEFAULT_COLOR_NORMAL_TEXT);
		btnNormalBkgColor.setColor(DEFAULT_COLOR_NORMAL_BACKGROUND);
		btnBovpnTextColor.setColor(DEFAULT_COLOR_BOVPN_TEXT);
		btnBovpnBkgColor.setColor(DEFAULT_COLOR_BOVPN_BACKGROUND);
		btnMixedTextColor.setColor(DEFAULT_COLOR_MIXED_TEXT);
		btnMixedBkgColor.setColor(DEFAULT_COLOR_MIXED_BACKGROUND);
		btnDvcpTextColor.setColor(DEFAULT_COLOR_DVCP_TEXT);
		btnDvcpBkgColor.setColor(DEFAULT_COLOR_DVCP_BACKGROUND);
		
		btnDisabledTextColor.setColor(DEFAULT_COLOR_DISABLED_TEXT);
		btnDisabledBkgColor.setColor(DEFAULT_COLOR_DISABLED_BACKGROUND);
		btnDenyTextColor.setColor(DEFAULT_COLOR_DENY_TEXT);
		btnDenyBkgColor.setColor(DEFAULT_COLOR_DENY_BACKGROUND);
		btnAllowTextColor.setColor(DEFAULT_COLOR_ALLOW_TEXT);
		btnAllowBkgColor.setColor(DEFAULT_COLOR_ALLOW_BACKGROUND);
				
		actionPerformed_chkHighlight();
	}

	/**
	 * guiComponentsState does nothing and getContentState always returns true, so this passes true
	 * to the inherited fireContentStatus.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void populateValues() {

		// matches() needs the whole string to fit and is case-sensitive. "yes", "1", "on" and
		// "enabled" tick the box, while "TRUE", "Yes" or " true" clear it. "true" is passed as the
		// default argument.
		if (props.getProperty("policy.highlight.global", "true").matches("y|yes|yep|1|true|on|enable[d]?")) {
			chkHighlight.setSelected(true);
		}
		else {
			chkHighlight.setSelected(false);
		}
		// This refresh runs before the category boxes are loaded. The setColoringProps calls below
		// enable each row from its category box alone, so a second refresh at the end applies the
		// master gate again.
		actionPerformed_chkHighlight();
		
		// Cache the orig. value
		oldEnable = chkHighlight.isSelected();

		// The default enable strings match Restore Defaults: "false" for normal, disabled, deny
		// and allow, and "true" for bovpn, mixed and dvcp.
		setColoringProps("policy.highlight.normal",
				"policy.highlight.normal.textcolor",
				"policy.highlight.normal.backcolor",
				chkHighlightNormal, btnNormalTextColor, btnNormalBkgColor,
				lblNormalTxt, lblNormalTxt,
				"false",
				DEFAULT_COLOR_NORMAL_TEXT, DEFAULT_COLOR_NORMAL_BACKGROUND);

		setColoringProps("policy.highlight.bovpn",
				"policy.highlight.bovpn.textcolor",
				"policy.highlight.bovpn.backcolor",
				chkHighlightBovpn, btnBovpnTextColor, btnBovpnBkgColor,
				lblBovpnTxt, lblBovpnTxt,
				"true",
				DEFAULT_COLOR_BOVPN_TEXT, DEFAULT_COLOR_BOVPN_BACKGROUND);

		setColoringProps("policy.highlight.mixed",
				"policy.highlight.mixed.textcolor",
				"policy.highlight.mixed.backcolor",
				chkHighlightMixed, btnMixedTextColor, btnMixedBkgColor,
				lblMixedTxt, lblMixedTxt,
				"true",
				DEFAULT_COLOR_MIXED_TEXT, DEFAULT_COLOR_MIXED_BACKGROUND);
		
		setColoringProps("policy.highlight.dvcp",
				"policy.highlight.dvcp.textcolor",
				"policy.highlight.dvcp.backcolor",
				chkHighlightDvcp, btnDvcpTextColor, btnDvcpBkgColor,
				lblDvcpTxt, lblDvcpTxt,				
				"true",
				DEFAULT_COLOR_DVCP_TEXT, DEFAULT_COLOR_DVCP_BACKGROUND);
		
		setColoringProps("policy.highlight.disabled",
				"policy.highlight.disabled.textcolor",
				"policy.highlight.disabled.backcolor",
				chkHighlightDisabled, btnDisabledTextColor, btnDisabledBkgColor,
				lblDisabledTxt, lblDisabledTxt,
				"false",
				DEFAULT_COLOR_DISABLED_TEXT, DEFAULT_COLOR_DISABLED_BACKGROUND);
		
		setColoringProps("policy.highlight.deny",
				"policy.highlight.deny.textcolor",
				"policy.highlight.deny.backcolor",
				chkHighlightDeny, btnDenyTextColor, btnDenyBkgColor,
				lblDenyTxt, lblDenyTxt,
				"false",
				DEFAULT_COLOR_DENY_TEXT, DEFAULT_COLOR_DENY_BACKGROUND);
		
		setColoringProps("policy.highlight.allow",
				"policy.highlight.allow.textcolor",
				"policy.highlight.allow.backcolor",
				chkHighlightAllow, btnAllowTextColor, btnAllowBkgColor,
				lblAllowTxt, lblAllowTxt,
				"false",
				DEFAULT_COLOR_ALLOW_TEXT, DEFAULT_COLOR_ALLOW_BACKGROUND);
		
		// Refresh the enabled state of all components
		actionPerformed_chkHighlight();
	}

	/**
	 * Loads one category: the flag into the checkbox, then each color. Colors are stored as signed
	 * decimal ARGB integers. For example, "-16777216" is 0xFF000000 and yields opaque black. A
	 * value that is not a decimal int, such as "#000000", throws NumberFormatException, is logged
	 * as a warning, and the default is used instead.
	 */
	private void setColoringProps(String propKey, String propTextColorKey,
			String propBkgColorKey, JCheckBox chkBox, CColorButton btnTxtColor,
			CColorButton btnBkgColor, Component lblText, Component lblBkg, String defaultEnablePropsVal,
			Color defaultTxtColor,
			Color defaultBkgColor) {
		String val = "";
		
		if (props.getProperty(propKey, defaultEnablePropsVal).
				matches("y|yes|yep|1|true|on|enable[d]?")) {
			chkBox.setSelected(true);
		}
		else {
			chkBox.setSelected(false);
		}
		// Row enablement here ignores the master box; populateValues applies the master gate
		// afterwards.
		actionPerformed_chkHighlightType(chkBox, lblText, btnTxtColor, lblBkg, btnBkgColor);
		
		// First, get the value or set the default
		val = props.getProperty(propTextColorKey, Integer.toString(defaultTxtColor.getRGB()));
		
		// Try to set the value
		try {
			// Get the color from the rgb value
			Color color = new Color(Integer.parseInt(val), true);
			// The alpha flag keeps the top byte as alpha. For example, "16777215" (0x00FFFFFF)
			// gives fully transparent white, and "-1" gives opaque white.
			btnTxtColor.setColor(color);
		}catch(Exception e) {
			// Oops, set the default
			logger.warn("Invalid color format: " + val);
			btnTxtColor.setColor(defaultTxtColor);
		}
		
		// Second, get the value or set the default
		val = props.getProperty(propBkgColorKey, Integer.toString(defaultBkgColor.getRGB()));
		
		// Try to set the value
		try {
			// Get the color from the rgb value
			Color color = new Color(Integer.parseInt(val), true);
			btnBkgColor.setColor(color);
		}catch(Exception e) {
			// Oops, set the default
			logger.warn("Invalid color format: " + val);
			btnBkgColor.setColor(defaultBkgColor);
		}	
	}

	/**
	 * Copies every widget value into props twice: as string properties (booleans as "true" or
	 * "false", colors as getRGB() in decimal, for example white as "-1") and through the typed
	 * setters. It then recalculates or clears traffic types and asks the UI to reload policies.
	 * The recalculation branch casts pm to VPMPropertyManager, and any other implementation throws
	 * ClassCastException, which ok() catches and turns into 1.
	 */
	private void syncValues() {

		// Global
		props.setProperty("policy.highlight.global", String.valueOf(chkHighlight.isSelected()));
		// The string property and the typed setter carry the same value; the setter updates the
		// in-memory state that the typed accessors expose.
		props.setPolicyHighlightEnabled(chkHighlight.isSelected());
	
		// Normal Policies
		props.setProperty("policy.highlight.normal", String.valueOf(chkHighlightNormal.isSelected()));
		props.setProperty("policy.highlight.normal.textcolor", String.valueOf(btnNormalTextColor.getColor().getRGB()));
		props.setProperty("policy.highlight.normal.backcolor", String.valueOf(btnNormalBkgColor.getColor().getRGB()));
		props.setPolicyNormalHighlightEnabled(chkHighlightNormal.isSelected());
		props.setPolicyNormalHighlightTxtColor(btnNormalTextColor.getColor());
		props.setPolicyNormalHighlightBkgColor(btnNormalBkgColor.getColor());
		
		
		// BOVPN Policies
		props.setProperty("policy.highlight.bovpn", String.valueOf(chkHighlightBovpn.isSelected()));
		props.setProperty("policy.highlight.bovpn.textcolor", String.valueOf(btnBovpnTextColor.getColor().getRGB()));
		props.setProperty("policy.highlight.bovpn.backcolor", String.valueOf(btnBovpnBkgColor.getColor().getRGB()));
		props.setPolicyBovpnHighlightEnabled(chkHighlightBovpn.isSelected());
		props.setPolicyBovpnHighlightTxtColor(btnBovpnTextColor.getColor());
		props.setPolicyBovpnHighlightBkgColor(btnBovpnBkgColor.getColor());

		// Mixed Policies
		props.setProperty("policy.highlight.mixed", String.valueOf(chkHighlightMixed.isSelected()));
		props.setProperty("policy.highlight.mixed.textcolor", String.valueOf(btnMixedTextColor.getColor().getRGB()));
		props.setProperty("policy.highlight.mixed.backcolor", String.valueOf(btnMixedBkgColor.getColor().getRGB()));
		props.setPolicyMixedHighlightEnabled(chkHighlightMixed.isSelected());
		props.setPolicyMixedHighlightTxtColor(btnMixedTextColor.getColor());
		props.setPolicyMixedHighlightBkgColor(btnMixedBkgColor.getColor());	
		
		// Dvcp Policies
		props.setProperty("policy.highlight.dvcp", String.valueOf(chkHighlightDvcp.isSelected()));
		props.setProperty("policy.highlight.dvcp.textcolor", String.valueOf(btnDvcpTextColor.getColor().getRGB()));
		props.setProperty("policy.highlight.dvcp.backcolor", String.valueOf(btnDvcpBkgColor.getColor().getRGB()));
		props.setPolicyDvcpHighlightEnabled(chkHighlightDvcp.isSelected());
		props.setPolicyDvcpHighlightTxtColor(btnDvcpTextColor.getColor());
		props.setPolicyDvcpHighlightBkgColor(btnDvcpBkgColor.getColor());	
		
		// Disabled Policies
		props.setProperty("policy.highlight.disabled", String.valueOf(chkHighlightDisabled.isSelected()));
		props.setProperty("policy.highlight.disabled.textcolor", String.valueOf(btnDisabledTextColor.getColor().getRGB()));
		props.setProperty("policy.highlight.disabled.backcolor", String.valueOf(btnDisabledBkgColor.getColor().getRGB()));
		props.setPolicyDisabledHighlightEnabled(chkHighlightDisabled.isSelected());
		props.setPolicyDisabledHighlightTxtColor(btnDisabledTextColor.getColor());
		props.setPolicyDisabledHighlightBkgColor(btnDisabledBkgColor.getColor());	
		
		// Deny Policies
		props.setProperty("policy.highlight.deny", String.valueOf(chkHighlightDeny.isSelected()));
		props.setProperty("policy.highlight.deny.textcolor", String.valueOf(btnDenyTextColor.getColor().getRGB()));
		props.setProperty("policy.highlight.deny.backcolor", String.valueOf(btnDenyBkgColor.getColor().getRGB()));
		props.setPolicyDenyHighlightEnabled(chkHighlightDeny.isSelected());
		props.setPolicyDenyHighlightTxtColor(btnDenyTextColor.getColor());
		props.setPolicyDenyHighlightBkgColor(btnDenyBkgColor.getColor());	
		
		// Allow Policies
		props.setProperty("policy.highlight.allow", String.valueOf(chkHighlightAllow.isSelected()));
		props.setProperty("policy.highlight.allow.textcolor", String.valueOf(btnAllowTextColor.getColor().getRGB()));
		props.setProperty("policy.highlight.allow.backcolor", String.valueOf(btnAllowBkgColor.getColor().getRGB()));
		props.setPolicyAllowHighlightEnabled(chkHighlightAllow.isSelected());
		props.setPolicyAllowHighlightTxtColor(btnAllowTextColor.getColor());
		props.setPolicyAllowHighlightBkgColor(btnAllowBkgColor.getColor());	
		
		// Now send the commands to apply this
		// If global coloring is enabled then recalculate the traffic type
		if(chkHighlight.isSelected()) {
			((VPMPropertyManager)pm).calculateTrafficType();
		}
		// If global coloring was just disabled, reset the traffic type of all policies
		else if(oldEnable && !chkHighlight.isSelected()) {
			// Runs only when highlighting was on at load and is off now. Loaded on and saved off
			// resets the icons; loaded off and saved off skips both branches. The cast expects
			// getPropList to return a ServiceIconObj array for "service-icon".
			ServiceIconObj[] ssIconObjList = (ServiceIconObj[])pm.getPropList("service-icon");
			for(ServiceIconObj icon : ssIconObjList) {
				// Every icon in the array gets 0. An empty array changes nothing, and a null
				// return throws inside the loop, which ok() catches.
				icon.setTrafficType(0);
			}
		}
		
		// Notify UI
		pm.notifyUIEvent(this, "cmd.reload.policies" , null);
	}

	/**
	 * Called from initializeState; it changes no state.
	 */
	private void guiComponentsState() {
		// nop
	}

	/**
	 * Always true; initializeState forwards this value to fireContentStatus.
	 */
	public boolean getContentState() {
		return true;
	}

	/**
	 * Returns 0 after validating and saving, and 1 when validation fails or anything throws.
	 * Because syncValues writes properties in sequence, a throw partway through leaves the earlier
	 * properties already written.
	 */
	public int ok() {
		try {
			if (!validateValues())
				return 1;
			syncValues();
			return 0;
		} catch (Throwable t) {
			t.printStackTrace();
    		logger.error(t.getMessage(), t);
			return 1;
		}
	}

	/**
	 * There are no checks, so every combination of flags and colors reaches syncValues.
	 */
	private boolean validateValues() {
		return true;
	}	
	
	/**
	 * Button whose icon is a solid swatch of its current color. It stores the Color separately
	 * from the icon, so getColor returns exactly the value that was set, alpha included.
	 */
	public static class CColorButton extends JButton {

		private Color color;
		private int width;
		private int height;

		/**
		 * Width and height are the swatch size in pixels and are fixed for the button's life; the
		 * 2px margins keep the button close around the swatch.
		 */
		public CColorButton(int width, int height) {
			super();
			this.width = width;
			this.height = height;
			setMargin(new Insets(2, 2, 2, 2));
		}

		/**
		 * Each call redraws the swatch: a new width-by-height image filled with the color becomes
		 * the icon. TYPE_3BYTE_BGR has no alpha channel, so a translucent color shows blended over
		 * the image's initial black, while getColor still returns the original value.
		 */
		public void setColor(Color color) {
			this.color = color;
			BufferedImage im = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g2d = im.createGraphics();
			g2d.setPaint(this.color);
			g2d.fill(new Rectangle2D.Double(0, 0, width, height));
			setIcon(new ImageIcon(im));
		}

		/**
		 * Returns null until setColor is first called.
		 */
		public Color getColor() {
			return color;
		}
	}
}
