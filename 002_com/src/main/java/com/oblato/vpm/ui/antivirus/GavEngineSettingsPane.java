/*
 * Edits the signature-engine settings for archive scanning: whether decompression is enabled and
 * how many archive levels to scan. On construction the pane reads the "proxy-helper"/"sigeng"
 * property, or creates a new one if it is absent, and works on a clone of it. The checkbox
 * controls whether the level label and spinner are enabled, and Restore Defaults loads the values
 * of a fresh SigEngPHelperObj into the controls. ok() validates the spinner, copies the controls
 * into the clone, and stores the clone with putProp, returning 0 on success and 1 on failure. In
 * template mode a change to the decompression setting first triggers an inheritance-change prompt.
 */
package com.oblato.vpm.ui.antivirus;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.proxyhelper.SigEngPHelperObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class GavEngineSettingsPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(GavEngineSettingsPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
	static ResourceBundle res = null;

	private static String uncompressChkBox;
	private static String levelLbl;
	private static String restoreDefaultsBtn;
	private static String scanLevelMsg;
	private static String strVB;
	private static String strGAV;
    private static String uncompressChkBoxDeprecated;

	/**
	 * Defaults come first so the labels used by the field initializers below have text even if
	 * bundle loading throws.
	 */
	static
	{
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	static public String ERROR_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

	//---------------------------------------------Application data---------------------------------------------
	private IPropertyManager propManager = null;
	/**
	 * The stored property, or null when none exists; only the clone is edited and saved.
	 */
	private SigEngPHelperObj sigEngPHelperObj;
	private SigEngPHelperObj clonedSigEngPHelperObj;

	/**
	 * Replaced in jbInit by a spinner whose start value comes from a fresh SigEngPHelperObj;
	 * populateValues then sets the stored level.
	 */
	private IntSpinner spnLevel = new IntSpinner(3, 1, 5, 1);
	private JCheckBox ckbUncompressArch    = new JCheckBox(uncompressChkBox);
	private JLabel lblLevel        = new JLabel(levelLbl);


	private JButton btnRestoreDefaults  = new JButton(restoreDefaultsBtn);

	//----------------------------------------------Constructor & init-----------------------------------------------

	public GavEngineSettingsPane(IPropertyManager propManager) 
	{

		super();

		Assert.isTrue(propManager != null);

		this.propManager = propManager;
		try{
			// Order matters: initData must supply the clone before populateValues copies it into
			// the controls that jbInit builds.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	//**************** AbstractPropPane *******************************************
	
	public void setGUIEnabled(boolean enabled)
	{
		ckbUncompressArch.setEnabled(enabled);
		spnLevel.setEnabled(enabled);
		btnRestoreDefaults.setEnabled(enabled);
		
	}
	//--------------------------------------------------------------------------------------- initData -----------------------------------
	private void initData()
	{
		// When no stored property exists, a new object named "sigeng" is edited instead, and ok()
		// stores it with putProp.
		sigEngPHelperObj = (SigEngPHelperObj)propManager.getProp("proxy-helper", "sigeng");
		if ( sigEngPHelperObj == null )
			clonedSigEngPHelperObj = new SigEngPHelperObj("sigeng");
		else
			clonedSigEngPHelperObj = (SigEngPHelperObj)sigEngPHelperObj.clone();
	}

	//----------------------------------------------------------------------------------------jbInit------------------------------------
	private void jbInit() throws Exception
	{
        // change label for 12.0
        if( ConfigUtils.isOSCompat_12_0_plus(propManager) )
            ckbUncompressArch.setText(uncompressChkBoxDeprecated);

		// This local shadows the field of the same name and is used only to get the default level
		// for the new spinner.
		SigEngPHelperObj sigEngPHelperObj=new SigEngPHelperObj("");

		// Prepare
		spnLevel = new IntSpinner(sigEngPHelperObj.getArchLvl(), 1, 5, 1);

		// Layout.
		VerticalFlowLayout verticalFlowLayout = new VerticalFlowLayout();
		verticalFlowLayout.setAlignment(VerticalFlowLayout.TOP);
		verticalFlowLayout.setHgap( 0 );
		verticalFlowLayout.setVgap( 4 );
		verticalFlowLayout.setVerticalFill( false );
		
		this.setLayout( verticalFlowLayout );
		this.setBorder( new EmptyBorder(5, 10, 11, 25) );
		
		//-------------------------------------------------------------------------
		// add "decompression" and "Levels to scan" group.
		{
			JPanel panelCompare = new JPanel();
			this.add( panelCompare );
			panelCompare.setLayout( new BorderLayout(0, 7) );
			// The 120-pixel right inset keeps the checkbox and level row from stretching across
			// the full pane width.
			panelCompare.setBorder( new EmptyBorder(0, 0, 10, 120) );

			// add "decompression"
			{
				panelCompare.add(ckbUncompressArch , BorderLayout.NORTH);
			}

			// add "Levels to scan"
			{
				JPanel panelTemp = new JPanel( new FlowLayout(FlowLayout.LEADING, 0, 0) );
				panelCompare.add( panelTemp, BorderLayout.WEST );
				
				// The 37-pixel strut indents the level row under the checkbox text.
				panelTemp.add( Box.createHorizontalStrut(37) );
				panelTemp.add( lblLevel );
				
				panelTemp.add( Box.createHorizontalStrut(7) );
				panelTemp.add( spnLevel );
				
				Dimension dimSize = spnLevel.getPreferredSize();
				// Keeps the spinner's natural height but fixes its width at 48 pixels.
				spnLevel.setPreferredSize( new Dimension(48,dimSize.height) );
			}
		}


		////////////////////////////////////////////////////////////////////////////		
		// add buttons.
		{
			JPanel buttonPane = new JPanel( new FlowLayout(FlowLayout.TRAILING) );
			buttonPane.add( btnRestoreDefaults );
			
			this.add( buttonPane );

		}

		// Every checkbox toggle, whether by the user or by setSelected, refreshes which controls
		// are enabled.
		ckbUncompressArch.addItemListener( new GavEngineSettingsPane_ckbUncompressArch_itemAdapter(this) );
	}

	//------------------------------------------------------------------------------initialize-------------------------------------------
	private void initialize() {

		btnRestoreDefaults.addActionListener( new ActionListener()
																				 {
																					public void actionPerformed(ActionEvent ae)
																				 {
																				 try
																				 { SigEngPHelperObj sigengp= new SigEngPHelperObj("");
																					// Only the controls change; the clone is updated
																					// when ok() calls syncValues. setSelected fires the
																					// item listener only if the checkbox state actually
																					// changes.
																					ckbUncompressArch.setSelected(sigengp.getScanArchv());
																					spnLevel.setValue(new Integer(sigengp.getArchLvl()));
																				 }
																				catch(Throwable e)
																					{e.printStackTrace();
																					 logger.error(e.getMessage(), e);
																				 }
																				 }
																					 });
	}

	//----------------------------------------------------------------------------------initializeState--------------------------------------
	private void initializeState(){
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	//--------------------------------------------------------------------------------guiComponentsState------------------------------------
	private void guiComponentsState() {

		// The level label and spinner are enabled only while decompression is selected.
		boolean bScanAll  = ckbUncompressArch.isSelected();


		
		lblLevel.setEnabled(bScanAll);
		spnLevel.setEnabled(bScanAll);
	}

	//------------------------------------------------------------------------------getContentState---------------------------------------------------
	public boolean getContentState() {
		return true;//any combination of values in checkboxes and textfields is valid
	}

	//---------------------------------------------------------------- populateValues ---------------------------------------------------
	private void populateValues()
	{
		ckbUncompressArch.setSelected(clonedSigEngPHelperObj.getScanArchv());
		spnLevel.setValue(new Integer( clonedSigEngPHelperObj.getArchLvl() ));
	}

	private void syncValues()
	{

		int index = 0;

		// if the attached policy is a template and any of the inheritance values
		// have changed, prompt about the inheritance setting change
		if ( propManager.isTemplateMode() && templateValsChanged() )
		{
			InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "gav");
		}
		
		clonedSigEngPHelperObj.setScanArchv(ckbUncompressArch.isSelected());
		// getLegalValue is used here, while validateValues checks the spinner only when
		// decompression is selected.
		clonedSigEngPHelperObj.setArchLvl(spnLevel.getLegalValue());
	}
	//----------------------------------------------------------------------------------------ok----------------------------------------------------
	/**
	 * validates and syncs the ui settings and stores the signature engine settings in the property manager
	 * @return 0 if the method succeeded else 1
	 */
	public int ok()
	{
		// if all of the values are valid
		try
		{
			// Returns 1 without changing anything when validation fails; the error dialog has
			// already been shown.
			if ( !validateValues() )
				return 1;

			syncValues();
			
			// The clone is stored in the property manager; the object read in initData is not
			// modified.
			propManager.putProp(clonedSigEngPHelperObj);

			return 0;
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
		
		// operation failed
		return 1;
	}

	/**
	 * Verify that values are valid before saving them.
	 */
	private boolean validateValues()
	{
		// A spinner that is disabled because decompression is off is not validated.
		if (ckbUncompressArch.isSelected())
		{
			String nameMsg = spnLevel.containValidValue();
			if (nameMsg != null)
			{
				spnLevel.requestFocusInWindow();

				Object[] msgObjs = { nameMsg };
				// MessageFormat turns the doubled quotes into single quotes, so a message M gives
				// "'Levels to scan' M" with the default pattern.
				String msg = MessageFormat.format(scanLevelMsg, msgObjs);

				UtilDialog.error(this.getTopLevelAncestor(), msg, ERROR_DIALOG_TITLE);
				return false;
			}
		}

		return true;
	}

	private boolean templateValsChanged() 
	{

      // Only the decompression checkbox counts as a template-inherited value; a changed level
      // alone does not prompt.
      if( ckbUncompressArch.isSelected() !=  clonedSigEngPHelperObj.getScanArchv())
         return true;
	   return false;
	}


	//-----------------------------------------------------------------------ckbUncompressArch.stateChanged--------------------------------------
	void ckbUncompressArch_itemStateChanged(ItemEvent ie)
	{
		try
		{
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	//-----------------------------------------------------------------------ckbMaxFileSize.stateChanged--------------------------------------
	void ckbMaxFileSize_itemStateChanged(ItemEvent ie)
	{
		// Does the same refresh as the decompression handler: recompute which controls are enabled
		// and re-fire the content status.
		try
		{
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	//********************************************
	//**         Resource Functions             **
	//********************************************************************************************************         

	private static void resourceDefaults()
	{
		uncompressChkBox  = "Enable Decompression";
		uncompressChkBoxDeprecated="Enable decompression";
		levelLbl          = "Levels to scan";
		restoreDefaultsBtn       = "Restore Defaults";
		// The pattern is filled with the spinner's validation message in validateValues.
		scanLevelMsg     = "''Levels to scan'' {0}";
	}

	private static void initLocalization()
	{
		try
		{

			String strData;

			strData = LocalizeUtils.getResStr(res, "GavEngineSettingsPane.ui.uncompressChkBox");
			if (strData != null)  uncompressChkBox = strData;
			
			strData = LocalizeUtils.getResStr(res, "GavEngineSettingsPane.ui.levelLbl");
			if (strData != null)  levelLbl = strData;

			strData = LocalizeUtils.getResStr(res, "ui.restoreDefaultsBtn");
			if (strData != null)  restoreDefaultsBtn = strData;
			
			strData = LocalizeUtils.getResStr(res, "GavEngineSettingsPane.msg.scanLevel");
			if (strData != null)  scanLevelMsg = strData;

            // Used in place of uncompressChkBox only when isOSCompat_12_0_plus is true in jbInit.
            strData = LocalizeUtils.getResStr(res, "GavEngineSettingsPane.ui.uncompressChkBoxDeprecated");
            if (strData != null)  uncompressChkBoxDeprecated = strData;

		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
