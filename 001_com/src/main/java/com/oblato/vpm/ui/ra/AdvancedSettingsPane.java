/*
 * Edits two integer thresholds of a ProxyReputationAuthObj in a panel with two spinners and a
 * restore-defaults button. The panel never edits the caller's object directly. It clones it, loads
 * the clone's values into the spinners, and ok() writes the spinner values to the clone and then
 * copies the clone into the caller's object. The constructor order matters: clone first, then
 * build the layout, attach the listener, fill the spinners, and report content state. Label texts
 * and padding are static and are resolved from English defaults plus resource-bundle overrides
 * when the class loads, before any label is created.
 */
package com.oblato.vpm.ui.ra;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * This panel allows for the configuration of the bad and good reputation thresholds
 */
public class AdvancedSettingsPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(AdvancedSettingsPane.class);

	final static String resourceFile = "com.oblato.vpm.ui.ra.Resource";
	static ResourceBundle res;
	
    /**
     * Pixels added to the computed preferred size in the constructor; defaults are 20 and 15.
     */
    private static int widthPad;
    private static int heightPad;    
	
	private static String PROMPT_TITLE_DIALOG;
	private static String topDescTxt;
	private static String badThresholdTxt;
	private static String badThresholdRangeTxt;
	private static String goodThresholdTxt;
	private static String goodThresholdRangeTxt;
	private static String restoreDefaultsTxt;
	private static String tmpltLicenseInfoLbl;
		
	static {
		res = null;
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		}
		catch (Throwable thr) {
			logger.error( thr.getMessage(),thr );
		}
		// Taken from ConfigConst regardless of whether bundle loading succeeded.
		PROMPT_TITLE_DIALOG = ConfigConst.GENERIC_DIALOG_TITLE;
	}

	private IPropertyManager propManager;
	/**
	 * The caller's object; it is written only in ok(), via copyContentTo.
	 */
	private HttpProxyActionObj.ProxyReputationAuthObj raSettings;
	/**
	 * Working copy that the spinners read from and write to; discarding the pane without ok()
	 * leaves raSettings unchanged.
	 */
	private HttpProxyActionObj.ProxyReputationAuthObj clonedRASettings;
    
    /**
     * These initialisers read static text that the class's static block has already filled, so the
     * labels show localized text.
     */
    private JLabel lblTopDescr = new JLabel(topDescTxt);
    
    private JLabel lblBadThreshold = new JLabel(badThresholdTxt);
    /**
     * The 60 and 100 bounds match the range label text in resourceDefaults; change both together.
     */
    private IntSpinner spnBadThreshold = new IntSpinner(90, 60, 100, 1);
    private JLabel lblBadThresholdRange = new JLabel(badThresholdRangeTxt);
    
    private JLabel lblGoodThreshold = new JLabel(goodThresholdTxt);
    /**
     * The 1 and 40 bounds match the good-threshold range text.
     */
    private IntSpinner spnGoodThreshold = new IntSpinner(10, 1, 40, 1);    
    private JLabel lblGoodThresholdRange = new JLabel(goodThresholdRangeTxt);
    
    private JButton btnRestore = new JButton(restoreDefaultsTxt);

	/**
	 * Set by setGUIEnabled and read by guiComponentsState.
	 */
	private boolean isViewOnlyMode = false;


	/**
	 * Constructor
	 */
	public AdvancedSettingsPane(IPropertyManager manager, HttpProxyActionObj.ProxyReputationAuthObj raSettings) {
		// Both arguments must be non-null, since initData clones raSettings immediately.
		Assert.isTrue(manager != null);
		Assert.isTrue(raSettings != null);
		propManager = manager;
		this.raSettings = raSettings;

		// Any throwable during construction is logged and swallowed, so the pane may be left
		// partly built. Example of the padding: a computed 300x100 preferred size becomes 320x115
		// with the default pads.
		try {
            initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			
	        Dimension preferred = this.getPreferredSize();
	        this.setPreferredSize(new Dimension((preferred.width + widthPad), (preferred.height + heightPad)));			
		}
		catch (Throwable thr) {
			thr.printStackTrace();
			logger.error( thr.getMessage(),thr );
		}
	}
 
	/**
	 * The dialogs call this with false when permission is 1, which freezes both spinners and the
	 * restore button.
	 */
	public void setGUIEnabled(boolean isEnabled) {
		spnBadThreshold.setEnabled(isEnabled);
		spnGoodThreshold.setEnabled(isEnabled);
		btnRestore.setEnabled(isEnabled);
		
		isViewOnlyMode = true;
	}
	
	private void initData() {
		// The cast assumes clone() returns the same type; all later edits target this copy.
		clonedRASettings = (HttpProxyActionObj.ProxyReputationAuthObj)raSettings.clone();
    }
	    
	private void jbInit() throws Exception {
		JPanel panelNorth;
		JPanel panelSpnnGrid;
		JPanel panelSouth;
		
		// Everything sits in the NORTH region of this panel, so extra height from resizing goes
		// below the content rather than stretching it.
		this.setLayout(new BorderLayout());		
		
		// The 17-pixel vertical gap separates the description, the spinner grid and the button
		// row.
		panelNorth = new JPanel(new BorderLayout(0/* hgap */, 17/* vgap */));
		this.add(panelNorth, BorderLayout.NORTH);
		
		panelNorth.add(lblTopDescr, BorderLayout.NORTH);				
		//--------------------------------------------
		// Spinners
		//--------------------------------------------		
		panelSpnnGrid = new JPanel(new SpringLayout());
		// Indents the spinner grid 20 pixels from the left, under the description.
		EmptyBorder eb = new EmptyBorder(0, 20, 0, 0);
		panelSpnnGrid.setBorder(eb);
		panelNorth.add(panelSpnnGrid, BorderLayout.CENTER);
		
		// Each row adds exactly four children: label, spinner, range text and glue.
		// makeCompactGrid below depends on this count and order.
		panelSpnnGrid.add(lblBadThreshold);
		panelSpnnGrid.add(spnBadThreshold);
		panelSpnnGrid.add(lblBadThresholdRange);
		panelSpnnGrid.add(Box.createHorizontalGlue());
		
		panelSpnnGrid.add(lblGoodThreshold);
		panelSpnnGrid.add(spnGoodThreshold);
		panelSpnnGrid.add(lblGoodThresholdRange);
		panelSpnnGrid.add(Box.createHorizontalGlue());
		
		// Both spinners take the bad spinner's height and a fixed width of 80; setting the maximum
		// size as well keeps the layout from stretching them.
		Dimension prefSize = spnBadThreshold.getPreferredSize();
		spnBadThreshold.setPreferredSize(new Dimension(80, prefSize.height));
		spnBadThreshold.setMaximumSize(new Dimension(80, prefSize.height));
		spnGoodThreshold.setPreferredSize(new Dimension(80, prefSize.height));
		spnGoodThreshold.setMaximumSize(new Dimension(80, prefSize.height));
		
		// Arranges the eight children as 2 rows by 4 columns with no initial offset, 11-pixel
		// column padding and 3-pixel row padding.
		SpringUtilities.makeCompactGrid(panelSpnnGrid, 2, 4, 0, 0, 11, 3);		
						
		//--------------------------------------------
		// Button Panel
		//--------------------------------------------
       	panelSouth = new JPanel(new FlowLayout(FlowLayout.RIGHT));
       	// A right-aligned flow keeps the restore button at the right edge of the pane.
       	panelNorth.add(panelSouth, BorderLayout.SOUTH);
       	
       	panelSouth.add(btnRestore);
	}

	private void initialize() {		
		// Restore reads the defaults from a newly constructed ProxyReputationAuthObj and sets only
		// the spinners. The clone changes only when ok() syncs, so cancelling after a restore
		// keeps the old values.
		btnRestore.addActionListener(new ActionListener() {
	    	@Override
			public void actionPerformed(ActionEvent e) {
				try {
					HttpProxyActionObj.ProxyReputationAuthObj temp = new HttpProxyActionObj.ProxyReputationAuthObj();
					spnBadThreshold.setValue(temp.getBlockThreshold());
					spnGoodThreshold.setValue(temp.getBypassThreshold());
				}
				catch (Throwable thr) {
					thr.printStackTrace();
					logger.error( thr.getMessage(),thr );
				}
			}
		});
	}

	/**
	 * Application of Enable/Disable and Permissions applied to fields
	 */
	private void initializeState() {
		// Reports the content as complete right away, since getContentState always returns true.
		guiComponentsState();
		fireContentStatus(getContentState());
	}
//-----------------------------------------------
//  GUI Component Enable/Disable
//-----------------------------------------------
	private void guiComponentsState() {
		if( !isViewOnlyMode ){
		
		}
	}

//-----------------------------------------------
//  AbstractPropertyPane
//-----------------------------------------------
	/**
	 * @return	true	should always be true. assume the data is populated w/ defaults if 
	 * 					no previous configuration is present.
	 */
	@Override
	public boolean getContentState() {
		return true;
	}
	
	/**
	 * Populate GUI components from the data model
	 */
	private void populateValues() {
		// Loads the clone's block threshold into the bad spinner and its bypass threshold into the
		// good spinner; syncValues maps them back the same way.
		spnBadThreshold.setValue(clonedRASettings.getBlockThreshold());
		spnGoodThreshold.setValue(clonedRASettings.getBypassThreshold());
	}

	/**
	 * Sync values entered via GUI with the data model
	 */
	private void syncValues() {
		// Uses the spinners' getLegalValue rather than getValue when writing back to the clone.
		clonedRASettings.setBlockThreshold(spnBadThreshold.getLegalValue());
		clonedRASettings.setBypassThreshold(spnGoodThreshold.getLegalValue());
	}

	@Override
	public int ok() {
		try {
			// VALIDATE LOGIC
			if (!validateValues()) {
				return 1;
			}
			syncValues();
			clonedRASettings.copyContentTo(raSettings);;
		}
		catch (Throwable thr) {
			thr.printStackTrace();
			logger.error( thr.getMessage(),thr );
			// Shows the error in a dialog owned by the pane's top-level window, as well as logging
			// it.
			CommonUtils.showErrorDialog( this.getTopLevelAncestor(), thr );
			return 1;
		}
		return 0;
	}

	/**
	 * Validate values entered in the GUI.
	 * @return	true		Values are ok!
	 * 			false 		we cant move on
	 */
	private boolean validateValues() {
		boolean isValid = true;
		
		return isValid;
	}

	//======================================================================================
	//  RESOURCES
	//======================================================================================
	private static void resourceDefaults() {
		// Sets the English fallbacks and padding; initLocalization runs afterwards and replaces
		// only the values the bundle supplies.
		widthPad = 20;
		heightPad = 15;
		topDescTxt = "<html>URLs are scored from 1 to 100. Low scores indicate a good reputation.<BR>High scores indicate a bad reputation.</html>";
		badThresholdTxt = "Bad reputation threshold:";
		badThresholdRangeTxt = "(range: 60 to 100)";
		goodThresholdTxt = "Good reputation threshold:";
		goodThresholdRangeTxt = "(range: 1 to 40)";
		restoreDefaultsTxt = "Restore Defaults";

		tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";		
	}

	private static void initLocalization() {
		// Each key replaces its default only when non-null. A throwable partway through stops the
		// remaining lookups, and those entries keep their defaults.
		try {	
			Integer num;
			String str;
			
			num = LocalizeUtils.getResInt( res, "AdvancedSettingsPane.ui.widthPad");
			if ( num != null ) {
				widthPad = num;
			}
			num = LocalizeUtils.getResInt( res, "AdvancedSettingsPane.ui.heightPad");
			if ( num != null ) {
				heightPad = num;
			}
			
			str = LocalizeUtils.getResStr( res, "AdvancedSettingsPane.ui.topDescTxt");
			if (str != null) {
				topDescTxt=str;
			}
			str = LocalizeUtils.getResStr( res, "AdvancedSettingsPane.ui.badThresholdTxt");
			if (str != null) {
				badThresholdTxt=str;
			}
			str = LocalizeUtils.getResStr( res, "AdvancedSettingsPane.ui.badThresholdRangeTxt");
			if (str != null) {
				badThresholdRangeTxt=str;
			}
			str = LocalizeUtils.getResStr( res, "AdvancedSettingsPane.ui.goodThresholdTxt");
			if (str != null) {
				goodThresholdTxt=str;
			}
			str = LocalizeUtils.getResStr( res, "AdvancedSettingsPane.ui.goodThresholdRangeTxt");
			if (str != null) {
				goodThresholdRangeTxt=str;
			}
			
			// These two keys have no class prefix, unlike the keys above.
			str = LocalizeUtils.getResStr( res, "ui.restoreDefaultsTxt");
			if (str != null) {
				restoreDefaultsTxt=str;
			}
			
			str = LocalizeUtils.getResStr( res, "ui.tmpltLicenseInfoLbl");
			if (str != null) {
				tmpltLicenseInfoLbl=str;
			}						
		}
		catch (Throwable thr) {
			thr.printStackTrace();
			logger.error( thr.getMessage(),thr );
		}
	}	
}
