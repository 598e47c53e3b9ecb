package com.oblato.vpm.ui.ips.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * This panel holds the advanced settings screen for the wizard.
 */
public class SettingsPane extends GenericWizardPane
{
	/**
	 * Logger
	 */
	static Logger logger = Logger.getLogger(SettingsPane.class);

	/**
	 * The name of the resources file. Used to load the resources for this component.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.ips.wiz.Resource";

	/**
	 * Resource bundle for this component.
	 */
	static ResourceBundle res = null;

	/**
	 * The IB name.
	 */
	private static String strIB;

	/**
	 * The IPS name.
	 */
	private static String strIPS;

	/**
	 * The text describing the advanced setting options.
	 */
	private static String text2;

	/**
	 * The title text of this screen.
	 */
	private static String text1;

	/**
	 * The text for the spyware.
	 */
	private static String ckbSpywareText;

	/**
	 * The width of the first line in text1.
	 */
	private static final int TEXT1_WIDTH = 380;

	/**
	 * The wizard object holding data to create the IPS/IB policies.
	 */
	private WizardObj wizardObj;

	/**
	 * Labels used in the application.
	 */
	private JLabel lblTitle = new JLabel();
	private JLabel lblImage = new JLabel();
	private JLabel lblInfo1 = new JLabel();

	/**
	 * Checkbox for spyware.
	 */
	private JCheckBox ckbSpyware = new JCheckBox(ckbSpywareText);

	/**
	 * The name of the service shown in the texts of this screen.
	 */
	private String ipsService = strIPS;

	/**
	 * Runs at class load, before instance initializers, so ckbSpyware is created with the
	 * localized label. Defaults come first, so a missing bundle leaves the English text.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Constructor.
	 *
	 * @param  config  The wizard object to hold data between panes.
	 */
	public SettingsPane(WizardObj config)
	{
		// Components must exist before their texts are set. Failures are logged and swallowed,
		// leaving a partly built pane.
		try
		{
			wizardObj = config;
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Returns the name of this pane.
	 *
	 * @return  The name of this pane
	 */
	public String getPaneName()
	{
		// Class.toString adds a "class " prefix, e.g. "class
		// com.oblato.vpm.ui.ips.wiz.SettingsPane".
		return SettingsPane.class.toString();
	}

	/**
	 * Initialize the GUI.
	 */
	private void jbInit() throws Exception {
		// Top-level setting
		this.setLayout(new BorderLayout(0, 2));

		JPanel pnlHeader = new JPanel(new BorderLayout(0, 3));
		this.add(pnlHeader, BorderLayout.NORTH);
		pnlHeader.setBackground(Color.white);

		JPanel pnlTitle = new JPanel(new BorderLayout());
		pnlHeader.add(pnlTitle, BorderLayout.CENTER);
		pnlTitle.setBackground(Color.white);
		pnlTitle.setBorder(new EmptyBorder(0, 15, 0, 0));
		pnlTitle.add(lblTitle, BorderLayout.WEST);
		lblTitle.setFont(new Font("Dialog", Font.BOLD, 12));
		lblTitle.setForeground(Color.black);
		lblTitle.setVerticalAlignment(SwingConstants.CENTER);

		lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));

		pnlHeader.add(new JSeparator(), BorderLayout.SOUTH);
		pnlHeader.add(lblImage, BorderLayout.EAST);

		JPanel pnlBody = new JPanel(new BorderLayout(0, 11));
		this.add(pnlBody, BorderLayout.CENTER);
		pnlBody.setBorder(new EmptyBorder(20, 20, 20, 20));

		// The info text sits above and the checkbox list below, both in the body's center.
		JPanel pnlText = new JPanel(new BorderLayout(0, 10));
		pnlText.add(lblInfo1, BorderLayout.NORTH);

		VerticalFlowLayout vfLayout = new VerticalFlowLayout();
		JPanel pnlCheckboxes = new JPanel(vfLayout);
		vfLayout.setHgap(0);
		vfLayout.setVgap(4);
		// Let the checkboxes take up the full panel width.
		vfLayout.setHorizontalFill(true);
		pnlCheckboxes.add(ckbSpyware, null);
		pnlText.add(pnlCheckboxes, BorderLayout.CENTER);
		pnlBody.add(pnlText, BorderLayout.CENTER);
	}

	/**
	 * Initializes the title and info texts of this screen.
	 */
	private void initialize()
	{
		ipsService = strIPS;

		// Here text1 is the title and text2 the info line. Both get the service name, e.g. "Select
		// advanced Intrusion Prevention settings."
		lblTitle.setText(MessageFormat.format(text1, new Object[] { ipsService }));
		lblInfo1.setText(MessageFormat.format(text2, new Object[] { ipsService }));
	}

	/**
	 * Initializes the state of the GUI elements.
	 */
	public void initializeState()
	{
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Populates the GUI data with default values.
	 */
	public void populateValues()
	{
		// The checkbox starts from the antispyware choice stored in the wizard object.
		ckbSpyware.setSelected(wizardObj.getToEnableAntispyware());
	}

	/**
	 * Stores the spyware choice in the wizard object.
	 *
	 * @return <code>true</code>
	 */
	public boolean syncValues(boolean validate)
	{
		// The validate flag is ignored. The choice is stored every time and never rejected.
		wizardObj.setToEnableAntispyware(ckbSpyware.isSelected());

		return true;
	}

	/**
	 * Syncs the state of the GUI with controls.
	 */
	private void guiComponentsState()
	{
	}

	/**
	 * Returns whether the content of this pane is in a valid state. This pane
	 * is always considered valid.
	 *
	 * @return  <code>true</code>
	 */
	public boolean getContentState()
	{
		return true;
	}

	/**
	 * Sets sensible defaults for the strings used in constructing the GUI.
	 */
	private static void resourceDefaults()
	{
		// initialize() fills {0} in both texts with the service name. MessageFormat also requires
		// apostrophes in localized text to be doubled.
		text2 = "<html>For HTTP, select additional protection against advanced {0} categories.</html>";
		text1 = "<html>Select advanced {0} settings.</html>";
		ckbSpywareText = "Spyware";
		strIB = "IntrusionBlocker";
		strIPS = "Intrusion Prevention";
	}

	/**
	 * Initialize strings for other languages.
	 */
	private static void initLocalization()
	{
		try
		{
			// Each key replaces its default only when the lookup returns non-null. An exception
			// keeps the overrides already applied and the defaults for the rest.
			String tmp = null;

			tmp = LocalizeUtils.getResStr(res, "SettingsPane.ui.text2");
			if (tmp != null)
				text2 = tmp;

			// These are the same unprefixed keys that ProxiesPane reads.
			tmp = LocalizeUtils.getResStr(res, "ui.strIB");
			if (tmp != null)
				strIB = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.strIPS");
			if (tmp != null)
				strIPS = tmp;

			tmp = LocalizeUtils.getResStr(res, "SettingsPane.ui.text1");
			if (tmp != null)
				text1 = tmp;

			tmp = LocalizeUtils.getResStr(res, "SettingsPane.ui.ckbSpywareText");
			if (tmp != null)
				ckbSpywareText = tmp;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
