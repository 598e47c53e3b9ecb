package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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

/*
 * these options are stored using the following property names: policy.highlight.global                -  Boolean option to enable the
 * highlighting feature policy.highlight.normal.textcolor      -  The text attributes for text color policy.highlight.normal.backcolor      -  The
 * text attributes for background color policy.highlight.normal                 -  Boolean option for selection if this type of highlighting is to be
 * done policy.highlight.bovpn.textcolor       -  The text attributes for text color policy.highlight.bovpn.backcolor       -  The text attributes for
 * background color policy.highlight.bovpn                  -  Boolean option for selection if this type of highlighting is to be done
 * policy.highlight.mixed.textcolor        -  The text attributes for text color policy.highlight.mixed.backcolor        -  The text attributes for
 * background color policy.highlight.mixed                   -  Boolean option for selection if this type of highlighting is to be done
 * policy.highlight.dvcp.textcolor         -  The text attributes for text color policy.highlight.dvcp.backcolor         -  The text attributes for
 * background color policy.highlight.dvcp                    -  Boolean option for selection if this type of highlighting is to be done
 */
public class PolicyHighlighterPane extends AbstractPropPane {
	// log4j logging category
	static Logger logger = Logger.getLogger (PolicyHighlighterPane.class);

	// localization support
	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;

	static
	{
		try
		{
			// Defaults are set before the bundle is read, so a missing bundle or a failed lookup
			// still leaves every label with English text.
			resourceDefaults (); // call static method for resource variable defaults

			// If getBundle throws, res stays null, initLocalization is skipped and the English
			// defaults remain.
			res = WgResourceBundleLoader.getBundle (resourceFile);
			initLocalization ();
		}
		catch (Throwable t)
		{
			logger.error (t.getMessage (), t);
		}
	}

	// :BEGIN: PROPERTY DECLARATIONS *********************************************************************************************************************************************/
	private final String LBL_TEXT = textLbl;
	/**
	 * These copy the static strings when the instance is created, so they hold whatever the static
	 * block left in place.
	 */
	private final String LBL_BKG = bkgLbl;
	private final String COLOR_CHOOSER_TITLE_TXT = colorChooserTxt;
	private final String COLOR_CHOOSER_TITLE_BKG = colorChooserBKG;

	/**
	 * syncValues stores these through getRGB, for example -16777216 for black and -1 for white.
	 */
	public static final Color DEFAULT_COLOR_NORMAL_TEXT = Color.BLACK;
	public static final Color DEFAULT_COLOR_NORMAL_BACKGROUND = Color.WHITE;

	public static final Color DEFAULT_COLOR_BOVPN_TEXT = new Color (6, 143, 2);
	public static final Color DEFAULT_COLOR_BOVPN_BACKGROUND = Color.WHITE;

	public static final Color DEFAULT_COLOR_MIXED_TEXT = new Color (128, 128, 255);
	public static final Color DEFAULT_COLOR_MIXED_BACKGROUND = Color.WHITE;

	/**
	 * new Color(int) ignores the top byte, so this is opaque gray with each channel at 153.
	 */
	public static final Color DEFAULT_COLOR_DVCP_TEXT = new Color (0x999999);
	public static final Color DEFAULT_COLOR_DVCP_BACKGROUND = Color.WHITE;

	private IPropertyManager propManager;

	private VpmProperties properties;

	private JDialog parent;
	private boolean oldEnable;

	private JCheckBox chkHighlight;
	private JCheckBox chkHighlightNormal;
	private JCheckBox chkHighlightBovpn;
	private JCheckBox chkHighlightMixed;
	private JCheckBox chkHighlightDvcp;

	private CColorButton btnNormalTextColor, btnNormalBkgColor;
	private CColorButton btnBovpnTextColor, btnBovpnBkgColor;
	private CColorButton btnMixedTextColor, btnMixedBkgColor;
	private CColorButton btnDvcpTextColor, btnDvcpBkgColor;

	private JLabel lblNormalTxt = new JLabel (LBL_TEXT);
	private JLabel lblNormalBkg = new JLabel (LBL_BKG);
	private JLabel lblBovpnTxt = new JLabel (LBL_TEXT);
	private JLabel lblBovpnBkg = new JLabel (LBL_BKG);
	private JLabel lblMixedTxt = new JLabel (LBL_TEXT);
	private JLabel lblMixedBkg = new JLabel (LBL_BKG);
	private JLabel lblDvcpTxt = new JLabel (LBL_TEXT);
	private JLabel lblDvcpBkg = new JLabel (LBL_BKG);

	// :BEGIN: LOCALIZABLE PROPERTIES ********************************************************************************************************************************************/
	private static String textLbl; // "Text Color:"
	/**
	 * These statics get no initializer and are declared after the static block. Adding "= null" or
	 * any other initializer would run after the block and overwrite the values it set.
	 */
	private static String bkgLbl; // "Background Color:"
	private static String colorChooserTxt; // "Select Text Color"
	private static String colorChooserBKG; // "Select Background Color"
	private static String chkBoxHighlight; // "Highlight Firewall policies based on traffic type"
	private static String chkBoxHighlightNormal; // "Highlight normal firewall policies"
	private static String chkBoxHighlightBovpn; // "Highlight manual BOVPN policies"
	private static String chkBoxHighlightMixed; // "Highlight mixed BOVPN and firewall policies"
	private static String chkBoxHighlightDvcp; // "Highlight managed policies"
	private static String restoreDefaultsBtn; // "Restore Defaults"
	private static String borderTitle; // "Policy Highlighting Settings"

	private static String disablePoliyHighlightingMsg; // "Disabling policy highlighting will also disable the policy traffic type calculation.\nDo you want to disable this feature?"
	/* :END: LOCALIZABLE PROPERTIES **********************************************************************************************************************************************/
	/* :END: PROPERTY DECLARATIONS ***********************************************************************************************************************************************/

	/**
	 * Sets default values for the localiable properties
	 */
	private static void resourceDefaults ()
	{
		textLbl = "Text Color:";
		bkgLbl = "Background Color:";
		colorChooserTxt = "Select Text Color";
		colorChooserBKG = "Select Background Color";
		chkBoxHighlight = "Highlight Firewall policies based on traffic type";
		chkBoxHighlightNormal = "Highlight normal firewall policies";
		chkBoxHighlightBovpn = "Highlight manual BOVPN policies";
		chkBoxHighlightMixed = "Highlight mixed BOVPN and firewall policies";
		chkBoxHighlightDvcp = "Highlight managed policies";
		restoreDefaultsBtn = "Restore Defaults";
		borderTitle = "Policy Highlighting Settings";

		disablePoliyHighlightingMsg = "Disabling policy highlighting will also disable the policy traffic type calculation.\nDo you want to disable this feature?";
	}

	/**
	 * Sets the localizable properties from the resource bundle that corresponds to the current locale
	 */
	private static void initLocalization ()
	{
		try
		{
			String tempStr;

			tempStr = LocalizeUtils.getResStr (res, "PolicyHighlighterPane.ui.textLbl");
			// A null lookup keeps the default text. This pattern repeats for each key.
			textLbl = (tempStr != null) ? tempStr : textLbl;

			tempStr = LocalizeUtils.getResStr (res, "PolicyHighlighterPane.ui.bkgLbl");
			bkgLbl = (tempStr != null) ? tempStr : bkgLbl;

			tempStr = LocalizeUtils.getResStr (res, "PolicyHighlighterPane.ui.colorChooserTxt");
			colorChooserTxt = (tempStr != null) ? tempStr : colorChooserTxt;

			tempStr = LocalizeUtils.getResStr (res, "PolicyHighlighterPane.ui.colorChooserBKG");
			colorChooserBKG = (tempStr != null) ? tempStr : colorChooserBKG;

			tempStr = LocalizeUtils.getResStr (res, "PolicyHighlighterPane.ui.chkBoxHighlight");
			chkBoxHighlight = (tempStr != null) ? tempStr : chkBoxHighlight;

			tempStr = LocalizeUtils.getResStr (res, "PolicyHighlighterPane.ui.chkBoxHighlightNormal");
			chkBoxHighlightNormal = (tempStr != null) ? tempStr : chkBoxHighlightNormal;

			tempStr = LocalizeUtils.getResStr (res, "PolicyHighlighterPane.ui.chkBoxHighlightBovpn");
			chkBoxHighlightBovpn = (tempStr != null) ? tempStr : chkBoxHighlightBovpn;

			tempStr = LocalizeUtils.getResStr (res, "PolicyHighlighterPane.ui.chkBoxHighlightMixed");
			chkBoxHighlightMixed = (tempStr != null) ? tempStr : chkBoxHighlightMixed;

			tempStr = LocalizeUtils.getResStr (res, "PolicyHighlighterPane.ui.chkBoxHighlightDvcp");
			chkBoxHighlightDvcp = (tempStr != null) ? tempStr : chkBoxHighlightDvcp;

			tempStr = LocalizeUtils.getResStr (res, "PolicyHighlighterPane.ui.restoreDefaultsBtn");
			restoreDefaultsBtn = (tempStr != null) ? tempStr : restoreDefaultsBtn;

			tempStr = LocalizeUtils.getResStr (res, "PolicyHighlighterPane.ui.borderTitle");
			borderTitle = (tempStr != null) ? tempStr : borderTitle;

			tempStr = LocalizeUtils.getResStr (res, "PolicyHighlighterPane.msg.disablePoliyHighlighting");
			disablePoliyHighlightingMsg = (tempStr != null) ? tempStr : disablePoliyHighlightingMsg;
		}
		catch (Throwable t)
		{
			// A throwable on one key stops the remaining lookups, which keep their defaults.
			t.printStackTrace ();
			logger.error (t.getMessage (), t);
		}
	}

	public PolicyHighlighterPane (JDialog parent, IPropertyManager propManager, VpmProperties properties)
	{
		try
		{
			this.parent = parent;
			this.propManager = propManager;
			this.properties = properties;

			// Order matters. jbInit creates the controls that populateValues fills, and
			// initializeState runs last. Any throwable is logged and swallowed, so the caller
			// still gets a pane that may be only partly built.
			jbInit ();

			populateValues ();

			initializeState ();
		}
		catch (Throwable t)
		{
			t.printStackTrace ();
			logger.error (t.getMessage (), t);
		}
	}

	/**
	 * UI construction
	 * 
	 * @throws Exception
	 */
	private void jbInit () throws Exception
	{
		chkHighlight = new JCheckBox (chkBoxHighlight);
		chkHighlight.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				// The action fires after the selection has flipped, so "unselected" means the user
				// just cleared it. showConfirmDialog returns 0 only for Yes. No, or closing the
				// dialog, restores the check and skips the update, so the sub-controls stay as
				// they were.
				if (!chkHighlight.isSelected ())
				{
					// ask for disabling confirmation, if cancels set checkbox back
					if (JOptionPane.showConfirmDialog (parent, disablePoliyHighlightingMsg, ConfigConst.GENERIC_DIALOG_TITLE,
							JOptionPane.YES_NO_OPTION) != 0)
					{
						chkHighlight.setSelected (true);
						return;
					}
				}

				// Calling setSelected from code fires no action event, so populateValues and
				// actionPerformed_restoreDefaults must call actionPerformed_chkHighlight
				// themselves.
				actionPerformed_chkHighlight ();
			}
		});

		chkHighlightNormal = new JCheckBox (chkBoxHighlightNormal);
		chkHighlightNormal.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				actionPerformed_chkHighlightType (chkHighlightNormal, lblNormalTxt, btnNormalTextColor, lblNormalBkg, btnNormalBkgColor);
			}
		});

		btnNormalTextColor = new CColorButton (20, 10);
		btnNormalTextColor.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				// The chooser opens on this button's current color. The partner background color
				// is passed along.
				actionPerformed_colorBtn (btnNormalTextColor, COLOR_CHOOSER_TITLE_TXT, btnNormalBkgColor.getColor (), true);
			}
		});

		btnNormalBkgColor = new CColorButton (20, 10);
		btnNormalBkgColor.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				actionPerformed_colorBtn (btnNormalBkgColor, COLOR_CHOOSER_TITLE_BKG, btnNormalTextColor.getColor (), false);
			}
		});

		chkHighlightBovpn = new JCheckBox (chkBoxHighlightBovpn);
		chkHighlightBovpn.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				// This checks only its own checkbox. It can fire only while global highlighting is
				// on, because otherwise the checkbox is disabled.
				lblBovpnTxt.setEnabled (chkHighlightBovpn.isSelected ());
				btnBovpnTextColor.setEnabled (chkHighlightBovpn.isSelected ());

				lblBovpnBkg.setEnabled (chkHighlightBovpn.isSelected ());
				btnBovpnBkgColor.setEnabled (chkHighlightBovpn.isSelected ());
			}
		});

		btnBovpnTextColor = new CColorButton (20, 10);
		btnBovpnTextColor.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				actionPerformed_colorBtn (btnBovpnTextColor, COLOR_CHOOSER_TITLE_TXT, btnBovpnBkgColor.getColor (), true);
			}
		});

		btnBovpnBkgColor = new CColorButton (20, 10);
		btnBovpnBkgColor.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				actionPerformed_colorBtn (btnBovpnBkgColor, COLOR_CHOOSER_TITLE_BKG, btnBovpnTextColor.getColor (), false);
			}
		});

		chkHighlightMixed = new JCheckBox (chkBoxHighlightMixed);
		chkHighlightMixed.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				// This follows only its own checkbox, which is disabled whenever the global switch
				// is off.
				lblMixedTxt.setEnabled (chkHighlightMixed.isSelected ());
				btnMixedTextColor.setEnabled (chkHighlightMixed.isSelected ());

				lblMixedBkg.setEnabled (chkHighlightMixed.isSelected ());
				btnMixedBkgColor.setEnabled (chkHighlightMixed.isSelected ());
			}
		});

		btnMixedTextColor = new CColorButton (20, 10);
		btnMixedTextColor.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				actionPerformed_colorBtn (btnMixedTextColor, COLOR_CHOOSER_TITLE_TXT, btnMixedBkgColor.getColor (), true);
			}
		});

		btnMixedBkgColor = new CColorButton (20, 10);
		btnMixedBkgColor.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				actionPerformed_colorBtn (btnMixedBkgColor, COLOR_CHOOSER_TITLE_BKG, btnMixedTextColor.getColor (), false);
			}
		});

		chkHighlightDvcp = new JCheckBox (chkBoxHighlightDvcp);
		chkHighlightDvcp.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				// This follows only its own checkbox, which is disabled whenever the global switch
				// is off.
				lblDvcpTxt.setEnabled (chkHighlightDvcp.isSelected ());
				btnDvcpTextColor.setEnabled (chkHighlightDvcp.isSelected ());

				lblDvcpBkg.setEnabled (chkHighlightDvcp.isSelected ());
				btnDvcpBkgColor.setEnabled (chkHighlightDvcp.isSelected ());
			}
		});

		btnDvcpTextColor = new CColorButton (20, 10);
		btnDvcpTextColor.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				actionPerformed_colorBtn (btnDvcpTextColor, COLOR_CHOOSER_TITLE_TXT, btnDvcpBkgColor.getColor (), true);
			}
		});

		btnDvcpBkgColor = new CColorButton (20, 10);
		btnDvcpBkgColor.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				actionPerformed_colorBtn (btnDvcpBkgColor, COLOR_CHOOSER_TITLE_BKG, btnDvcpTextColor.getColor (), false);
			}
		});

		JButton btnRestoreDefaults = new JButton (restoreDefaultsBtn);
		btnRestoreDefaults.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				actionPerformed_restoreDefaults ();
			}
		});

		/* ***************************************************************************************************************************************************************/
		/* Panels and layout */
		/* ***************************************************************************************************************************************************************/
		JPanel pnlCenter = new JPanel (new GridBagLayout ());
		pnlCenter.setBorder (BorderFactory.createCompoundBorder (BorderFactory.createEmptyBorder (5, 0, 0, 0), BorderFactory
				.createCompoundBorder (BorderFactory.createTitledBorder (borderTitle), BorderFactory.createEmptyBorder (0, 6, 5, 5))));

		// Each call uses rows y and y + 1, so 2, 4, 6 and 8 fill rows 2 to 9. The row index, not
		// the call order, sets the on-screen order: normal, dvcp, BOVPN, mixed.
		addHighlightUI (pnlCenter, 2, chkHighlightNormal, lblNormalTxt, btnNormalTextColor, lblNormalBkg, btnNormalBkgColor);

		addHighlightUI (pnlCenter, 4, chkHighlightDvcp, lblDvcpTxt, btnDvcpTextColor, lblDvcpBkg, btnDvcpBkgColor);

		addHighlightUI (pnlCenter, 6, chkHighlightBovpn, lblBovpnTxt, btnBovpnTextColor, lblBovpnBkg, btnBovpnBkgColor);

		addHighlightUI (pnlCenter, 8, chkHighlightMixed, lblMixedTxt, btnMixedTextColor, lblMixedBkg, btnMixedBkgColor);

		// This strut's weighty of 1.0 takes all extra height, keeping the type rows at the top and
		// the restore button at the bottom. New rows must stay below row 10.
		pnlCenter.add (Box.createVerticalStrut (1), new GridBagConstraints (0, 10, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets (0, 0, 0, 0), 0, 0));

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the button spans to the last column
		// and EAST puts it at the right edge.
		pnlCenter.add (btnRestoreDefaults, new GridBagConstraints (0, 11, 0, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets (
				15, 0, 0, 0), 0, 0));

		// add sub panels to main panel
		setLayout (new BorderLayout ());
		add (chkHighlight, BorderLayout.NORTH);
		add (pnlCenter, BorderLayout.CENTER);
	}

	/**
	 * Adds one highlight type's checkbox and its color labels and buttons to the panel
	 * 
	 * @param panel
	 * @param y
	 * @param chkBox
	 * @param txtLbl
	 * @param txtBtn
	 * @param bkgLbl
	 * @param bkgBtn
	 */
	private void addHighlightUI (JPanel panel, int y, Component chkBox, Component txtLbl, Component txtBtn, Component bkgLbl, Component bkgBtn)
	{
		// The checkbox spans all remaining columns. Its color controls sit on the next row,
		// indented 20 pixels by the label's left inset.
		panel.add (chkBox, new GridBagConstraints (0, y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets (0, 0, 0, 0), 0, 0));

		panel.add (txtLbl, new GridBagConstraints (0, y + 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets (0, 20, 0, 5), 0, 0));

		panel.add (txtBtn, new GridBagConstraints (1, y + 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets (0, 0, 5, 20), 0, 0));

		panel.add (bkgLbl, new GridBagConstraints (2, y + 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));

		panel.add (bkgBtn, new GridBagConstraints (3, y + 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets (0, 0, 5, 0), 0, 0));
	}

	/**
	 * A color control is enabled only when both the global switch and its own type are checked.
	 * The type checkboxes follow the global switch alone.
	 */
	private void actionPerformed_chkHighlight ()
	{
		chkHighlightNormal.setEnabled (chkHighlight.isSelected ());
		lblNormalTxt.setEnabled (chkHighlight.isSelected () && chkHighlightNormal.isSelected ());
		btnNormalTextColor.setEnabled (chkHighlight.isSelected () && chkHighlightNormal.isSelected ());
		lblNormalBkg.setEnabled (chkHighlight.isSelected () && chkHighlightNormal.isSelected ());
		btnNormalBkgColor.setEnabled (chkHighlight.isSelected () && chkHighlightNormal.isSelected ());

		chkHighlightBovpn.setEnabled (chkHighlight.isSelected ());
		lblBovpnTxt.setEnabled (chkHighlight.isSelected () && chkHighlightBovpn.isSelected ());
		btnBovpnTextColor.setEnabled (chkHighlight.isSelected () && chkHighlightBovpn.isSelected ());
		lblBovpnBkg.setEnabled (chkHighlight.isSelected () && chkHighlightBovpn.isSelected ());
		btnBovpnBkgColor.setEnabled (chkHighlight.isSelected () && chkHighlightBovpn.isSelected ());

		chkHighlightMixed.setEnabled (chkHighlight.isSelected ());
		lblMixedTxt.setEnabled (chkHighlight.isSelected () && chkHighlightMixed.isSelected ());
		btnMixedTextColor.setEnabled (chkHighlight.isSelected () && chkHighlightMixed.isSelected ());
		lblMixedBkg.setEnabled (chkHighlight.isSelected () && chkHighlightMixed.isSelected ());
		btnMixedBkgColor.setEnabled (chkHighlight.isSelected () && chkHighlightMixed.isSelected ());

		chkHighlightDvcp.setEnabled (chkHighlight.isSelected ());
		lblDvcpTxt.setEnabled (chkHighlight.isSelected () && chkHighlightDvcp.isSelected ());
		btnDvcpTextColor.setEnabled (chkHighlight.isSelected () && chkHighlightDvcp.isSelected ());
		lblDvcpBkg.setEnabled (chkHighlight.isSelected () && chkHighlightDvcp.isSelected ());
		btnDvcpBkgColor.setEnabled (chkHighlight.isSelected () && chkHighlightDvcp.isSelected ());
	}

	/**
	 * 
	 * @param chkHighlightType
	 * @param lblColor
	 * @param btnTextColor
	 * @param lblBackground
	 * @param btnBkgColor
	 */
	private void actionPerformed_chkHighlightType (JCheckBox chkHighlightType, Component lblColor, Component btnTextColor, Component lblBackground,
			Component btnBkgColor)
	{
		lblColor.setEnabled (chkHighlightType.isSelected ());
		btnTextColor.setEnabled (chkHighlightType.isSelected ());
		lblBackground.setEnabled (chkHighlightType.isSelected ());
		btnBkgColor.setEnabled (chkHighlightType.isSelected ());
	}

	/**
	 * Handles the button click on a color button (opens the color chooser and sets the button's color as selected)
	 * 
	 * @param btn
	 *            The color button
	 * @param title
	 *            The color chooser's title
	 */
	private void actionPerformed_colorBtn (CColorButton btn, String title, Color pairingColor, boolean isText)
	{
		// :TODO: make color chooser prevent same color when same type of colors are paired
		// e.g. if the text color is the same as the background color then an error should be displayed

		// show color chooser and get the new color
		Color tmpColor = JColorChooser.showDialog (this, // dialog's parent
				title, // dialog's title
				btn.getColor ()); // initial color

		// The chooser returns null on cancel, and the button keeps its old color.
		if (tmpColor == null)
		{
			return;
		}

		// set the new button color
		btn.setColor (tmpColor);
	}

	/**
	 * Resets all default properties
	 */
	private void actionPerformed_restoreDefaults ()
	{
		// These match the enable defaults in populateValues: normal off, all others on. Only the
		// controls change; nothing is stored until ok().
		chkHighlight.setSelected (true);
		chkHighlightNormal.setSelected (false);
		chkHighlightBovpn.setSelected (true);
		chkHighlightMixed.setSelected (true);
		chkHighlightDvcp.setSelected (true);

		btnNormalTextColor.setColor (DEFAULT_COLOR_NORMAL_TEXT);
		btnNormalBkgColor.setColor (DEFAULT_COLOR_NORMAL_BACKGROUND);
		btnBovpnTextColor.setColor (DEFAULT_COLOR_BOVPN_TEXT);
		btnBovpnBkgColor.setColor (DEFAULT_COLOR_BOVPN_BACKGROUND);
		btnMixedTextColor.setColor (DEFAULT_COLOR_MIXED_TEXT);
		btnMixedBkgColor.setColor (DEFAULT_COLOR_MIXED_BACKGROUND);
		btnDvcpTextColor.setColor (DEFAULT_COLOR_DVCP_TEXT);
		btnDvcpBkgColor.setColor (DEFAULT_COLOR_DVCP_BACKGROUND);

		// setSelected fired no action events, so the enable states are applied here.
		actionPerformed_chkHighlight ();
	}

	/**
	 * Initialization
	 */
	private void initializeState ()
	{
		guiComponentsState ();
		// getContentState is always true here, so listeners are told the content is valid.
		fireContentStatus (getContentState ());
	}

	/**
	 * Populates the GUI controls with their current values
	 */
	private void populateValues ()
	{
		// Enable flags use a whole-string, case-sensitive match. y, yes, yep, 1, true, on, enable
		// and enabled count as on; "TRUE" or "Yes" read as off. A missing key uses the given
		// default.
		VpmProperties props = properties;

		// global highlighting enable condition
		if (props.getProperty ("policy.highlight.global", "true").matches ("y|yes|yep|1|true|on|enable[d]?"))
		{
			chkHighlight.setSelected (true);
		}
		else
		{
			chkHighlight.setSelected (false);
		}

		// This first pass sets whether the type checkboxes are enabled. The oldEnable value taken
		// next is the loaded global state, which syncValues compares against to detect a change.
		actionPerformed_chkHighlight (); // enables or disables all checkboxes and buttons depending on the global enable condition

		// :TODO: refactor all this: loop for a structure[] type array that will contain all highlight properties
		oldEnable = chkHighlight.isSelected();

		// normal policy highlighting
		setColoringProps ("policy.highlight.normal", // enable key
				"policy.highlight.normal.textcolor", // text color key
				"policy.highlight.normal.backcolor", // background color key
				chkHighlightNormal, // enable button
				btnNormalTextColor, // text color button
				btnNormalBkgColor, // background color button
				lblNormalTxt, // text color label
				lblNormalTxt, // background color label
				"false", // default enable value
				DEFAULT_COLOR_NORMAL_TEXT, // default text value
				DEFAULT_COLOR_NORMAL_BACKGROUND // default background value
				);

		// BOVPN policy highlighting
		setColoringProps ("policy.highlight.bovpn", // enable key
				"policy.highlight.bovpn.textcolor", // text color key
				"policy.highlight.bovpn.backcolor", // background color key
				chkHighlightBovpn, // enable button
				btnBovpnTextColor, // text color button
				btnBovpnBkgColor, // background color button
				lblBovpnTxt, // text color label
				lblBovpnTxt, // background color label
				"true", // default enable value
				DEFAULT_COLOR_BOVPN_TEXT, // default text value
				DEFAULT_COLOR_BOVPN_BACKGROUND // default background value
				);

		// mixed policy highlighting
		setColoringProps ("policy.highlight.mixed", // enable key
				"policy.highlight.mixed.textcolor", // text color key
				"policy.highlight.mixed.backcolor", // background color key
				chkHighlightMixed, // enable button
				btnMixedTextColor, // text color button
				btnMixedBkgColor, // background color button
				lblMixedTxt, // text color label
				lblMixedTxt, // background color label
				"true", // default enable value
				DEFAULT_COLOR_MIXED_TEXT, // default text value
				DEFAULT_COLOR_MIXED_BACKGROUND // default background value
				);

		// DVCP policy highlighting
		setColoringProps ("policy.highlight.dvcp", // enable key
				"policy.highlight.dvcp.textcolor", // text color key
				"policy.highlight.dvcp.backcolor", // background color key
				chkHighlightDvcp, // enable button
				btnDvcpTextColor, // text color button
				btnDvcpBkgColor, // background color button
				lblDvcpTxt, // text color label
				lblDvcpTxt, // background color label
				"true", // default enable value
				DEFAULT_COLOR_DVCP_TEXT, // default text value
				DEFAULT_COLOR_DVCP_BACKGROUND // default background value
				);

		// setColoringProps enables each type's controls from that type's checkbox alone. This
		// second pass re-applies the global switch, so it must stay the last step.
		actionPerformed_chkHighlight ();
	}

	/**
	 * Sets the enable, text color and background color by reading the values from the properties 
	 * @param chkEnable
	 * @param btnTextColor
	 * @param btnBkgColor
	 */
	private void setColoringProps(
			String enableKey, String textColorKey, String backColorKey,
			JCheckBox chkEnable, CColorButton btnTextColor, CColorButton btnBkgColor,
			Component lblText, Component lblBkg,
			String defaultEnable, Color defaultTextColor, Color defaultBkgColor)
	{
		String value;
		
		// The enable flag uses the same whole-string, case-sensitive match as the global flag in
		// populateValues.
		VpmProperties props = properties;

		// enable
		if (props.getProperty (enableKey, defaultEnable).matches ("y|yes|yep|1|true|on|enable[d]?"))
		{
			chkEnable.setSelected (true);
		}
		else
		{
			chkEnable.setSelected (false);
		}
		// This enables the controls by this type's checkbox only, even when global highlighting is
		// off. The caller re-applies the global switch afterwards.
		actionPerformed_chkHighlightType (chkEnable, lblText, btnTextColor, lblBkg, btnBkgColor);

		// text color
		value = props.getProperty (textColorKey, String.valueOf (defaultTextColor.getRGB ()));
		// Colors are stored as the signed decimal of getRGB. For example, the BOVPN default (6,
		// 143, 2) is 0xFF068F02, which is stored as -16347390, and white is -1. new Color(int)
		// drops the alpha byte. Hex text, an empty value or a number outside int range (such as
		// 4294967295) falls back to the default with a warning.
		try
		{
			btnTextColor.setColor (new Color (Integer.parseInt (value)));
		}
		catch (Exception nfe)
		{
			logger.warn ("Invalid color format: " + value);
			btnTextColor.setColor (defaultTextColor);
		}

		// background color
		value = props.getProperty (backColorKey, String.valueOf (defaultBkgColor.getRGB ()));
		try
		{
			btnBkgColor.setColor (new Color (Integer.parseInt (value)));
		}
		catch (Exception nfe)
		{
			logger.warn ("Invalid color format: " + value);
			btnBkgColor.setColor (defaultBkgColor);
		}		
	}

	/**
	 * Updates the current settings' values
	 */
	private void syncValues ()
	{
		// Each setting is written twice: as a string property, in the format setColoringProps
		// reads back, and through the typed setter.
		VpmProperties props = properties;

		// set global policy highlighting
		props.setProperty ("policy.highlight.global", String.valueOf (chkHighlight.isSelected ()));
		props.setPolicyHighlightEnabled(chkHighlight.isSelected());
			
		// normal traffic
		props.setProperty ("policy.highlight.normal", String.valueOf (chkHighlightNormal.isSelected ()));
		props.setProperty ("policy.highlight.normal.textcolor", String.valueOf (btnNormalTextColor.getColor ().getRGB ()));
		props.setProperty ("policy.highlight.normal.backcolor", String.valueOf (btnNormalBkgColor.getColor ().getRGB ()));
		props.setPolicyNormalHighlightEnabled(chkHighlightNormal.isSelected());
		props.setPolicyNormalHighlightTxtColor(btnNormalTextColor.getColor());
		props.setPolicyNormalHighlightBkgColor(btnNormalBkgColor.getColor());

		// BOVPN traffic
		props.setProperty ("policy.highlight.bovpn", String.valueOf (chkHighlightBovpn.isSelected ()));
		props.setProperty ("policy.highlight.bovpn.textcolor", String.valueOf (btnBovpnTextColor.getColor ().getRGB ()));
		props.setProperty ("policy.highlight.bovpn.backcolor", String.valueOf (btnBovpnBkgColor.getColor ().getRGB ()));
		props.setPolicyBovpnHighlightEnabled(chkHighlightBovpn.isSelected());
		props.setPolicyBovpnHighlightTxtColor(btnBovpnTextColor.getColor());
		props.setPolicyBovpnHighlightBkgColor(btnBovpnBkgColor.getColor());

		// mixed traffic
		props.setProperty ("policy.highlight.mixed", String.valueOf (chkHighlightMixed.isSelected ()));
		props.setProperty ("policy.highlight.mixed.textcolor", String.valueOf (btnMixedTextColor.getColor ().getRGB ()));
		props.setProperty ("policy.highlight.mixed.backcolor", String.valueOf (btnMixedBkgColor.getColor ().getRGB ()));
		props.setPolicyMixedHighlightEnabled(chkHighlightMixed.isSelected());
		props.setPolicyMixedHighlightTxtColor(btnMixedTextColor.getColor());
		props.setPolicyMixedHighlightBkgColor(btnMixedBkgColor.getColor());

		// DVCP traffic
		props.setProperty ("policy.highlight.dvcp", String.valueOf (chkHighlightDvcp.isSelected ()));
		props.setProperty ("policy.highlight.dvcp.textcolor", String.valueOf (btnDvcpTextColor.getColor ().getRGB ()));
		props.setProperty ("policy.highlight.dvcp.backcolor", String.valueOf (btnDvcpBkgColor.getColor ().getRGB ()));
		props.setPolicyDvcpHighlightEnabled(chkHighlightDvcp.isSelected());
		props.setPolicyDvcpHighlightTxtColor(btnDvcpTextColor.getColor());
		props.setPolicyDvcpHighlightBkgColor(btnDvcpBkgColor.getColor());

		// recalculate policy traffic types only on new enabling
		if (!oldEnable && chkHighlight.isSelected())
		{
			// Traffic types are recalculated only when the global switch goes from off to on. If
			// it stays on, stored types are left as they are. A for-each over a null list throws
			// here; ok() catches that and returns 1, but by then all the properties above have
			// already been written.
			ServiceIconObj[] arrays = (ServiceIconObj[]) propManager.getPropList ("service-icon");
			for (ServiceIconObj p : arrays)
			{
				int rc = ServiceIconObj.calculatePolicyTrafficType (propManager, p);
				p.setTrafficType(rc);
			}
		}
		// policy highlighting is disabled, mark all policies with traffic type 0
		else if (oldEnable && !chkHighlight.isSelected())
		{
			// On a change from on to off, every policy ends with traffic type 0.
			ServiceIconObj[] arrays = (ServiceIconObj[]) propManager.getPropList ("service-icon");
			for (ServiceIconObj p : arrays)
			{
				ServiceIconObj.calculatePolicyTrafficType (propManager, p);
				p.setTrafficType(0);
			}
		}

		// This is sent on every successful sync, even when nothing changed.
		propManager.notifyUIEvent (this, "cmd.reload.policies", null);		
	}

	/**
	 * Sets the GUI components' enable states
	 */
	private void guiComponentsState ()
	{
	}

	/**
	 * Returns true if the state of this dialog's components consists of all valid values
	 */
	public boolean getContentState ()
	{
		return true;
	}

	/**
	 * Perform checks on OK button press
	 * @return 0 if OK, 1 if errors
	 */
	public int ok ()
	{
		// The default of 1 means both failed validation and any throwable report an error.
		int ret = 1;

		try
		{
			if (!validateValues ()) { return ret; }
			syncValues ();

			ret = 0;
		}
		catch (Throwable t)
		{
			t.printStackTrace ();
			logger.error (t.getMessage (), t);
		}
		return ret;
	}

	/**
	 * Validates values before syncing values and closing the options dialog
	 */
	private boolean validateValues ()
	{
		return true;
	}

	/**
	 * This button shows its color as a solid width by height swatch icon. getColor returns null
	 * until the first setColor call. populateValues sets every button, and the getRGB calls in
	 * syncValues rely on that.
	 */
	public static class CColorButton extends JButton
	{
		private Color color; // button's icon color
		private int width, height; // icon's width, height

		public CColorButton (int width, int height)
		{
			this.width = width;
			this.height = height;
			// The small margin keeps the button close to the size of its swatch.
			setMargin (new Insets (2, 2, 2, 2));
		}

		public void setColor (Color color)
		{
			this.color = color; // set the new icon color
			// TYPE_3BYTE_BGR has no alpha channel, so the swatch is always opaque. A new image is
			// built on every call.
			BufferedImage image = new BufferedImage (width, height, BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D graphics = image.createGraphics ();
			graphics.setPaint (this.color);
			graphics.fill (new Rectangle2D.Double (0.0, 0.0, width, height));

			setIcon (new ImageIcon (image));
		}

		public Color getColor ()
		{
			return this.color;
		}
	}
}
