/*
 * Builds a Swing settings pane with two checkbox groups, each a main option with Alarm and Log
 * sub-options, bound to a reputation settings object. The constructor clones the given settings,
 * lays out the widgets, wires listeners, loads the clone's six flags into the checkboxes and sets
 * the enabled states. Edits stay in the clone, which the Advanced dialog also receives, until ok()
 * writes the checkbox values into the clone and copies its content onto the caller's object. Texts
 * and padding start from built-in defaults when the class loads, and any non-null resource bundle
 * values replace them.
 */
package com.oblato.vpm.ui.ra;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class ReputationAuthSettingsPane extends AbstractPropPane
{

	static Logger logger = Logger.getLogger(ReputationAuthSettingsPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.ra.Resource";
	static ResourceBundle res = null;

	private static String PROMPT_TITLE_DIALOG;
	private static int widthPad;
	private static int heightPad;
	private static String topDescTxt;
	private static String blockSitesTxt;
	private static String bypassScanningTxt;
	private static String alarmTxt;
	private static String logTxt;
	private static String advancedBtnTxt;
	private static String tmpltLicenseInfoLbl;

	static {

		try
		{
			// Defaults are set before the bundle is loaded, so every text and pad already has a
			// value if loading or localization throws.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle (resourceFile);
			initLocalization();

		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}

		// Assigned outside the try block, so the title is set even when resource loading fails.
		PROMPT_TITLE_DIALOG = ConfigConst.GENERIC_DIALOG_TITLE;

	}
	// members
	private IPropertyManager propManager;
	/**
	 * The caller's object; it is written only by a successful ok().
	 */
	private HttpProxyActionObj.ProxyReputationAuthObj raSettings;
	/**
	 * Working copy that the checkboxes and the Advanced dialog edit, so cancelling leaves
	 * raSettings untouched.
	 */
	private HttpProxyActionObj.ProxyReputationAuthObj clonedRASettings;

	/**
	 * These initializers read the static texts, which the static block has already filled before
	 * any instance is built.
	 */
	private JLabel lblTopDescr = new JLabel( topDescTxt );
	private JCheckBox ckbBlocksites = new JCheckBox( blockSitesTxt );
	private JCheckBox ckbBlocksitesAlarm = new JCheckBox( alarmTxt );
	private JCheckBox ckbBlocksitesLog = new JCheckBox( logTxt );
	private JCheckBox ckbBypass = new JCheckBox( bypassScanningTxt );
	private JCheckBox ckbBypassAlarm = new JCheckBox( alarmTxt );
	private JCheckBox ckbBypassLog = new JCheckBox( logTxt );
	private JButton btnAdvanced = new JButton( advancedBtnTxt );
	/**
	 * True after setGUIEnabled(false). While true, guiComponentsState() leaves enabled states
	 * alone.
	 */
	private boolean isViewOnlyMode = false;

	public ReputationAuthSettingsPane(IPropertyManager mgr, HttpProxyActionObj.ProxyReputationAuthObj ra)
	{
		// Both arguments are required; the clone and the Advanced dialog depend on them.
		Assert.isTrue(mgr != null);
		Assert.isTrue(ra != null);

		propManager = mgr;
		raSettings = ra;

		try
		{
			// The order matters: the clone must exist before populateValues() reads it, and
			// listeners are added before values are set. Any exception is only logged, so a partly
			// built pane can still be returned.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();

			// pad the preferred size
			Dimension d = getPreferredSize();
			// With the default pads, a preferred size of 400x200 becomes 450x210.
			setPreferredSize(new Dimension(d.width + widthPad, d.height + heightPad));

		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public void setGUIEnabled(boolean flag)
	{
		ckbBlocksites.setEnabled(flag);
		ckbBlocksitesAlarm.setEnabled(flag);
		ckbBlocksitesLog.setEnabled(flag);
		ckbBypass.setEnabled(flag);
		ckbBypassAlarm.setEnabled(flag);
		ckbBypassLog.setEnabled(flag);

		// While the pane is disabled, guiComponentsState() stops changing enabled states, and the
		// Advanced dialog opens view-only outside template mode.
		isViewOnlyMode = !flag;
		// On re-enabling, this call disables the Alarm and Log boxes again under any unchecked
		// main box. For example, if Block is unchecked, its two options return to disabled right
		// after the loop above enabled them.
		guiComponentsState();
	}

	private void initData()
	{
		// Cloning keeps every edit, including those made in the Advanced dialog, away from
		// raSettings until ok() copies it back.
		clonedRASettings = (HttpProxyActionObj.ProxyReputationAuthObj) raSettings.clone();
	}

	private void jbInit() throws Exception
	{
		setLayout(new BorderLayout());
		// The 11-pixel vertical gap separates the title, the checkbox area and the button row.
		JPanel panNorth = new JPanel( new BorderLayout(0,11));
		add( panNorth, BorderLayout.NORTH );

		//title
		panNorth.add( lblTopDescr, BorderLayout.NORTH );

		//stuff below the title
		JPanel panMain = new JPanel();
		// The 20-pixel left inset indents the checkboxes under the description.
		panMain.setBorder( new EmptyBorder(0, 20, 0, 0) );
		panNorth.add( panMain, BorderLayout.CENTER );
		VerticalFlowLayout vfl2Main = new VerticalFlowLayout();
		panMain.setLayout( vfl2Main);
		vfl2Main.setHgap(0);
		vfl2Main.setVgap(5);
		vfl2Main.setVerticalFill(false);

		// the first checkbox
		panMain.add( ckbBlocksites );

		// the options for the first checkbox
		JPanel panBlocksites = new JPanel( new FlowLayout(FlowLayout.LEFT, 30, 0));
		panMain.add( panBlocksites );
		panBlocksites.add( ckbBlocksitesAlarm );
		panBlocksites.add( ckbBlocksitesLog );

		// empty space between the 1st checkbox & 2nd
		panMain.add( Box.createVerticalStrut( 5 ) );

		// the 2nd checkbox
		panMain.add( ckbBypass );

		// the options for the 2nd checkbox
		JPanel panBypass = new JPanel( new FlowLayout(FlowLayout.LEFT, 30, 0));
		panMain.add( panBypass );
		panBypass.add( ckbBypassAlarm );
		panBypass.add( ckbBypassLog );

		//--- buttons
		JPanel panButtons = new JPanel( new FlowLayout(FlowLayout.TRAILING));
		panNorth.add( panButtons, BorderLayout.SOUTH );
		panButtons.add( btnAdvanced );

	}

	private void initialize()
	{
		// checkbox
		ckbBlocksites.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e)
			{
				guiComponentsState();
			}
		});
		ckbBypass.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e)
			{
				guiComponentsState();
			}
		});
		// button
		btnAdvanced.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					AdvancedSettingsDialog dlg = null;
					// The dialog's owner type is chosen by whether the pane sits in a dialog
					// window or in another window.
					Container theParent =getTopLevelAncestor();
					if ( theParent instanceof Dialog )
					{
						dlg = new AdvancedSettingsDialog((Dialog) theParent, propManager, clonedRASettings, true);
					}
					else
					{
						dlg = new AdvancedSettingsDialog((Frame) theParent, propManager, clonedRASettings, true);
					}

					// The dialog opens view-only only when the pane is disabled and not in
					// template mode. In template mode it stays editable even while the pane is
					// disabled.
					if ( isViewOnlyMode && !propManager.isTemplateMode() )
					{
						dlg.setViewOnly( true );
					}

					dlg.snapToCenter(theParent);
					dlg.setVisible( true );
				}
				catch (Throwable exc)
				{
					exc.printStackTrace();
					logger.error(exc.getMessage(), exc);
					// Failures opening the dialog are shown to the user instead of reaching the
					// event thread.
					CommonUtils.showErrorDialog(getTopLevelAncestor(), exc);
				}

			}
		} );

	}

	private void initializeState()
	{
		guiComponentsState();
		// getContentState() always returns true, so the pane always reports its content as
		// complete.
		fireContentStatus(getContentState());
	}

	private void guiComponentsState()
	{
		if ( !isViewOnlyMode )
		{
			// Each sub-option pair is enabled exactly when its main checkbox is selected.
			boolean b = ckbBlocksites.isSelected();
			ckbBlocksitesAlarm.setEnabled( b );
			ckbBlocksitesLog.setEnabled( b );

			b = ckbBypass.isSelected();
			ckbBypassAlarm.setEnabled( b );
			ckbBypassLog.setEnabled( b );
		}
	}

	public boolean getContentState()
	{
		return true;
	}

	private void populateValues()
	{
		// The item listeners are already attached, so these calls also run guiComponentsState()
		// whenever a main box changes.
		ckbBlocksites.setSelected(clonedRASettings.getBlockEnable());
		ckbBlocksitesAlarm.setSelected(clonedRASettings.getBlockAlarm());
		ckbBlocksitesLog.setSelected(clonedRASettings.getBlockLog());
		ckbBypass.setSelected(clonedRASettings.getBypassEnable());
		ckbBypassAlarm.setSelected(clonedRASettings.getBypassAlarm());
		ckbBypassLog.setSelected(clonedRASettings.getBypassLog());
	}

	private void syncValues()
	{
		clonedRASettings.setBlockEnable(ckbBlocksites.isSelected());
		clonedRASettings.setBlockAlarm(ckbBlocksitesAlarm.isSelected());
		clonedRASettings.setBlockLog(ckbBlocksitesLog.isSelected());
		clonedRASettings.setBypassEnable(ckbBypass.isSelected());
		clonedRASettings.setBypassAlarm(ckbBypassAlarm.isSelected());
		clonedRASettings.setBypassLog(ckbBypassLog.isSelected());
	}

	/**
	 * Returns 0 on success and 1 when validation fails or any step throws. An error dialog is
	 * shown in the throw case.
	 */
	public int ok()
	{
		try
		{
			if (!validateValues())
			{
				return (1);
			}

			// update the data object
			syncValues();
			clonedRASettings.copyContentTo(this.raSettings);
			return (0);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
			return (1);
		}

	}

	/**
	 * Always true, so ok() can return 1 only through an exception.
	 */
	private boolean validateValues()
	{
		// nothing to validate
		return true;
	}

	private static void resourceDefaults()
	{
		// Pixels added to the computed preferred width and height.
		widthPad = 50;
		heightPad = 10;

		topDescTxt = "<html>Any URL with a score that is not defined as good or bad is always scanned for viruses if <BR>"+
		"Gateway AV is enabled. Click <b>Advanced</b> to define a good or bad reputation.</html>";

		blockSitesTxt = "Immediately deny URLs that have a bad reputation";
		bypassScanningTxt = "Bypass any configured virus scanning for URLs that have a good reputation";
		alarmTxt = "Alarm";
		logTxt = "Log";
		advancedBtnTxt = "Advanced...";
		tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";

	}

	private static void initLocalization()
	{
		try {

			Integer intObj;
			String strObj;

			// A null result leaves the default in place, so a bundle without a key still shows
			// usable text.
			intObj = LocalizeUtils.getResInt( res,
			        "ReputationAuthSettingsPane.ui.widthPad");
			if (intObj != null)
			{
				widthPad = intObj.intValue();
			}

			intObj = LocalizeUtils.getResInt( res,
			        "ReputationAuthSettingsPane.ui.heightPad");
			if (intObj != null)
			{
				heightPad = intObj.intValue();
			}

			strObj = LocalizeUtils.getResStr( res,
			        "ReputationAuthSettingsPane.ui.topDescTxt");
			if (strObj != null)
			{
				topDescTxt = strObj;
			}

			strObj = LocalizeUtils.getResStr( res,
			        "ReputationAuthSettingsPane.ui.blockSitesTxt.1");
			if (strObj != null)
			{
				blockSitesTxt = strObj;
			}

			strObj = LocalizeUtils.getResStr( res, "ReputationAuthSettingsPane.ui.bypassScanningTxt");
			if (strObj != null)
			{
				bypassScanningTxt = strObj;
			}

			// The Alarm and Log labels use unprefixed keys, and both checkbox groups share the
			// same text.
			strObj = LocalizeUtils.getResStr( res, "ui.alarmTxt");
			if (strObj != null)
			{
				alarmTxt = strObj;
			}

			strObj = LocalizeUtils.getResStr( res, "ui.logTxt");
			if (strObj != null)
			{
				logTxt = strObj;
			}

			strObj = LocalizeUtils.getResStr( res, "ui.advancedBtnTxt");
			if (strObj != null)
			{
				advancedBtnTxt = strObj;
			}

			strObj = LocalizeUtils.getResStr( res, "ui.tmpltLicenseInfoLbl");
			if (strObj != null)
			{
				tmpltLicenseInfoLbl = strObj;
			}


		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
