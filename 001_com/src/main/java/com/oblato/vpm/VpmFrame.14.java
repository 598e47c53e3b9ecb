package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.LicenseAndModelDlg;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.ConfigChangedListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.log4j.Logger;

/**
 * @brief main window of the vpm ui
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener,
	UIEventNotifier, HelpManager.HelpHelper
{
	
	private VPMPropertyManager propMgr = null;
	
	private boolean isTemplateMode = false;
	
	private LicenseAndModelDlg licenseAndModeDlg = null;
	
	private class ConfirmUpgradeDlg extends UtilDialog
	{
		private final JButton btnOk = new JButton();
		private final JButton btnCancel = new JButton();
		private final JLabel lblPropMsg = new JLabel();
		private final JPanel pnlButtonCont = new JPanel(); 
		
		public ConfirmUpgradeDlg(boolean doModal)
		{
			super(VpmFrame.this, "Confirm", doModal);
			jbInit();
			pack();
			setResizable(false);
		}
		
		private void jbInit()
		{
	        JPanel pnlCont = new JPanel();
	        BorderLayout bl = new BorderLayout();
	        bl.setVgap(20);

	        btnOk.setText(Resource.getString("button.ok"));
	        btnCancel.setText(Resource.getString("button.cancel"));
	        btnOk.addActionListener(new ActionListener() {
	        		public void actionPerformed(ActionEvent e) {
						ok();
	        		}
	        });
	        btnCancel.addActionListener(new ActionListener() {
	        		public void actionPerformed(ActionEvent e) {
						cancel();
	        		}	        	
	        });
	        // promptToUpgradeMsg is read once, when the dialog is built, so it must be set before
	        // construction.
	        lblPropMsg.setText(promptToUpgradeMsg);
	        
	        pnlCont.setLayout(bl);
	        pnlCont.setBorder(new EmptyBorder(16,16,15,15));
	        pnlCont.add(lblPropMsg, BorderLayout.NORTH);

			pnlButtonCont.setLayout(new SpringLayout());
			pnlButtonCont.add(btnOk, null);
			pnlButtonCont.add(btnCancel, null);
			pnlButtonCont.add(Box.createHorizontalStrut(30), null);
			pnlButtonCont.add(btnHelp, null);
			// The grid has one row with one column per component added above, which is four here.
			// Components must be added before this call to be included.
			SpringUtilities.makeCompactGrid(pnlButtonCont, 1, pnlButtonCont.getComponentCount(), 0, 0, 5, 0);
			pnlCont.add(pnlButtonCont, BorderLayout.EAST);
	        
	        add(pnlCont);
		}
		
	}
	
	private void importLicense()
	{
		// The license dialog must exist before licenses can be imported from it.
		Assert.isTrue(licenseAndModeDlg != null);
		try {

			// Update the licenses.
			propMgr.getLicenseManager().setLicenseList(licenseAndModeDlg.getNewLicenses(), this);

			SystemParamsObj sysparams = (SystemParamsObj) propMgr.getProp(
					"system-parameters", "");
			String prevModelname = sysparams.getForModel();
			
			ConfigHeaderObj config = (ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, "");
			// The base model is cleared on every import, even when the model stays the same.
			config.setBaseModel("");
			
			VPMLicenseManager licMgr = (VPMLicenseManager) propMgr.getLicenseManager();
			String modelName = licMgr.getActiveModel();
			
			// Without new licenses, the model chosen in the dialog applies
			if (licenseAndModeDlg.getNewLicenses().isEmpty())
				modelName = licenseAndModeDlg.getModel();

			// The model-dependent corrections below run only when a model was found and it differs
			// from the one stored in the system parameters. Re-importing for the same model skips
			// them all.
			if (modelName != null && !(modelName.equals(prevModelname)))
			{
				config.setForModel(modelName);
				sysparams.setForModel(modelName);
				licMgr.refreshActiveFeatures();
				
				// Reset spam options default values
				ConfigUtils.setSpamEngineDefaults(propMgr);
				
				// Validate the interfaces against the new model
				ConfigUtils.validateIntfsAgainstModel(propMgr, modelName);
				
				// Make sure the features associated with the new licenses reflect the interfaces
				ConfigUtils.validateIntfsAgainstLicenses(propMgr);				
				ConfigUtils.validateHaAgainstInterfaces(propMgr);
				ConfigUtils.checkAndCorrectWirelessIntfs(propMgr);
				ConfigUtils.checkAndCorrectPolicyFromToAddresses(propMgr);
				ConfigUtils.checkAndCorrectDynamicNatEntries(propMgr);
				ConfigUtils.checkAndCorrectOneToOneNatEntries(propMgr);
				ConfigUtils.validateMultiWan(propMgr);
				ConfigUtils.checkAndCorrectStaticArpEntries(propMgr);
				
				if (ModelInfo.is100MbpsHardware(modelName))
				{
					// updates QoS objects over 100Mbps
					final QoSObj[] qosObjList = (QoSObj[]) propMgr.getPropList("qos");
					
					for (int i = 0; i < qosObjList.length; ++i)
					{
						// Bandwidth is in Kbps, so 100000 is 100 Mbps. For example, a QoS entry of
						// 250000 is lowered to 100000, and one of 80000 is left alone.
						if (qosObjList[i].getBandwidth() > 100000)
						{
							logger.info("Reset the bandwidth of " + qosObjList[i].getName() + " to 100000 Kbps.");
							qosObjList[i].setBandwidth(100000);
						}
					}
				}
				
			}
			// The success message also appears when the model did not change. When any step
			// throws, the message is skipped and the error is only logged. Steps that already ran
			// stay applied.
			UtilDialog.info(this, succeededUpgradeMsg, PROMPT_DIALOG_TITLE);

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
	}
	
	/**
	 * Builds the mode bar text with the firmware version range read from the data store.
	 * barText - method specific alternate text for the mode bar (may be null or empty)
	 * return - the mode bar text as html
	 */
	private String buildModeBarText(String barText) {
		String modelName = null;
		String version = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "")).getForVersion();
		
		// In template mode a null text becomes empty, so the result starts with the separator. For
		// example, a v11_4 template with version "11.4" gives "<html> | Fireware XTM
		// v11.4-v11.9.3</html>".
		if (propMgr.isTemplateMode()) {
			if (barText == null) barText = "";
			if (propMgr.getTemplateMode() == Version.TemplateMode.v11_0) {
				barText += " | Fireware XTM v11.0-v11.3.x";
			} else if (propMgr.getTemplateMode() == Version.TemplateMode.v11_4) {
				barText += " | Fireware XTM v" + version + "-v11.9.3";
			} else {
				barText += " | Fireware XTM v" + version;
			}
		} else if (barText == null || barText.isEmpty()) {
			// is114Mode() is compared with null first, because the boolean tests below unbox it
			// and would throw on null.
			if (propMgr.is114Mode() == null) {
				barText = "";
			} else if (propMgr.is114Mode()) {
				barText = "Fireware XTM v" + version;
			} else {
				barText = "Fireware XTM v11.0-v11.3.x";
			}
		} else {
			if (propMgr.is114Mode() == null) {
				// mode unknown: the given text is shown as it is
			} else if (propMgr.is114Mode()) {
				barText += " | Fireware XTM v" + version;
			} else {
				barText += " | Fireware XTM v11.0-v11.3.x";
			}
		}
		
		return "<html>" + barText + "</html>";
	}
	
	// Implement HelpManager.HelpHelper methods here
	public String getHelpName(String helpTopic) {
		return helpTopic;
    }

    public String getHelpTitle(String helpTopic) {
		// The title depends only on isTemplateMode, not on the topic.
		if (isTemplateMode) {
			return templateConfigrationModeStr;
		} else {
			return fireWarePMTitle;
		}
    }
    
    public String getHelpTab(String helpTopic) {
    	return helpTopic;
    }
    
    private String readFileAsString(String fileName) throws java.io.IOException 
    {
    	try 
    	{
	        // Any failure is logged and null is returned, so callers must handle null. The
	        // declared IOException is never thrown out of this method. FileReader decodes the file
	        // with the platform default charset.
	        StringBuffer data = new StringBuffer(2048);
	        java.io.FileReader infile = new java.io.FileReader(fileName);
	        char[] buffer = new char[2048];
	        
	        int numberRead = 0;
	        while((numberRead = infile.read(buffer)) != -1)
	        	data.append(String.valueOf(buffer, 0, numberRead)); 
	        
	        infile.close();
	        
	        return data.toString();
    	}
    	catch(Exception e)
    	{
        	logger.error("Unable to read config from file (" + fileName + "): " + e);    		
    	}
    	return null;
    }
    
    private class NewTemplateDialog extends UtilDialog {
		private HashMap<String,String> nameMap;
		private JTextField txtName;
		private JButton btnOk;
		private JButton btnCancel;
		private final int MAX_NAME_LEN = 64;
    	public NewTemplateDialog(Frame owner, HashMap<String,String> nameMap, String earliestModelVersion) {
    		super(owner, newTemplateTitle, true);
    		this.nameMap = nameMap;
    		txtName = new JTextField();
    		// Pressing Enter in the field runs the same checks as OK, even while OK is disabled.
    		txtName.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				doOk();
    			}
    		});
    		btnOk = new JButton(okStr);
    		btnOk.setEnabled(false);
    		btnOk.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				doOk();
    			}
    		});
    		btnCancel = new JButton(cancelStr);
    		btnCancel.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				cancel();
    			}
    		});
    		txtName.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					// OK is enabled for any non-empty text, including only spaces. doOk rejects
					// those.
					btnOk.setEnabled(!txtName.getText().isEmpty());
				}
    		});
    		JLabel lblName = new JLabel(nameStr);
    		String retrofitSupportModelRange = "";
    		try {
	    		// For example, "11.5" falls in "11.4-11.9.3". If the comparison throws, the range
	    		// stays empty and the description is formatted with an empty string.
	    		if (CatalogReader.compareVersion(earliestModelVersion,"11.9.4") >= 0) {
	    			retrofitSupportModelRange = "11.9.4+";
	    		} else if (CatalogReader.compareVersion(earliestModelVersion,"11.4") >= 0) {
	    			retrofitSupportModelRange = "11.4-11.9.3";
	    		} else {
	    			retrofitSupportModelRange = "11.0-11.3.x";
	    		}
    		} catch (Exception ex) {
    			ex.printStackTrace();
    			logger.error(ex.getMessage(), ex);
    		}
    		JLabel lblDescr = new JLabel(MessageFormat.format(newTemplateDescr,retrofitSupportModelRange));
    		JPanel pnlTop = new JPanel(new BorderLayout(3,0));
    		pnlTop.add(lblName,BorderLayout.WEST);
    		pnlTop.add(txtName,BorderLayout.CENTER);
    		JPanel pnlMiddle = new JPanel(new BorderLayout());
    		pnlMiddle.add(lblDescr,BorderLayout.CENTER);
    		JPanel pnlBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    		pnlBottom.add(btnOk);
    		pnlBottom.add(btnCancel);
    		JPanel content = new JPanel(new BorderLayout());
    		content.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
    		content.add(pnlTop,BorderLayout.NORTH);
    		content.add(pnlMiddle,BorderLayout.CENTER);
    		content.add(pnlBottom,BorderLayout.SOUTH);
    		this.setPreferredSize(new Dimension(375,185));
    		add(content);
    		pack();
    	}
    	/**
    	 * The dialog is modal, so setVisible blocks until it closes. Only then is returnCode read.
    	 */
    	public int showDialog() {
    		snapToCenter(this.getOwner());
    		setVisible(true);
    		return returnCode;
    	}
    	public String getTemplateName() {
    		// An empty name is returned as null. Because cancel() clears the field, a cancelled
    		// dialog also yields null.
    		return txtName.getText().isEmpty() ? null : txtName.getText();
    	}
    	private void doOk() {
    		// check name
    		if (txtName.getText().trim().isEmpty()) {
    			UtilDialog.error(this, errorTemplateNameEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    			return;
    		}
    		// The limit of 64 counts the untrimmed text, so leading and trailing spaces count
    		// toward it.
    		if (txtName.getText().length() > MAX_NAME_LEN) {
    			// The limit is passed as a number, so the message shows "64".
    			UtilDialog.error(this, MessageFormat.format(errorTemplateNameLongMsg, MAX_NAME_LEN), ConfigConst.GENERIC_DIALOG_TITLE);
    			return;
    		}
    		// ensure unique name
    		String newName = getTemplateName();
    		boolean duplicate = false;
    		// Only the map's values are compared. The match is exact, so it is case-sensitive and
    		// does not trim spaces.
    		for (String entry : nameMap.values()) {
    			if (entry.equals(newName)) {
    				duplicate = true;
    				break;
    			}
    		}
    		if (duplicate) {
    			UtilDialog.error(this, errorNameUniqueMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    			return;
    		}
    		
    		ok();
    	}
    	public int cancel() {
    		txtName.setText("");
    		return super.cancel();
    	}
    }
    
    private static class ValidateFeatureCb implements 
    	ConfigValidationUtils.ValidateFeatureCb
	{
		
		private Component parent;
		
		public ValidateFeatureCb(Component parent) {
			this.parent = parent;
		}
		
	}
    
	// Logging properties.
	private static Logger logger = Logger.getLogger(VpmFrame.class);
	private static String fireWarePMTitle;
	public static String templateConfigrationModeStr;
	public static String promptToUpgradeMsg;
	public static String succeededUpgradeMsg;
	public static String newTemplateTitle;
	public static String nameStr;
	public static String newTemplateDescr;
	public static String errorTemplateNameEmptyMsg;
	public static String errorTemplateNameLongMsg;
	public static String errorNameUniqueMsg;
	public static String okStr;
	public static String cancelStr;
	
	private static final String PROMPT_DIALOG_TITLE;
}
