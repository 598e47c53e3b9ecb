/*
 * Shows the last page of the Active Directory wizard. It gives a read-only summary of the domain
 * name, search base, primary server, port and LDAPS state taken from the AuthDomainObj, plus a
 * checkbox that picks the code handed back to the wizard on Finish. The static block gives every
 * caption an English default, then replaces each one that has a localized value in the resource
 * bundle. getContentPanel creates the labels empty and lays them out, and updatePanel must run
 * after it to fill in their text. next reads the checkbox when Finish is pressed.
 */
package com.oblato.vpm.ui.auth.wiz_ad;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.wizard.WizardImagePanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This panel is displayed when the Active Directory
 * wizard is finished.
 */
public class FinishedPanel extends WizardImagePanel
{
	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(FinishedPanel.class);
	
	// Resource bundle info.
	private static final String resourceFile = "com.oblato.vpm.ui.auth.wiz_ad.Resource";
	/**
	 * Stays null if loading the bundle throws; initLocalization is then skipped and the defaults
	 * are kept.
	 */
	private static ResourceBundle res = null;
	
	/**
	 * Caption strings shared by every instance, set once in the static block: defaults first, then
	 * localized values where the bundle has them.
	 */
	private static String welcomeStr;
	private static String descrStr;
	private static String summaryStr;
	private static String domainNameStr;
	private static String searchBaseStr;
	private static String primaryServerStr;
	private static String portStr;
	private static String ldapsStr;
	private static String enabledStr;
	private static String disabledStr;
	private static String finishStr;
	private static String configDialigStr;
	
	// GUI components
	private JLabel lblWelcome;
	/**
	 * Although named like a text field, this is a JLabel, so the HTML markup in descrStr is
	 * rendered rather than shown as text.
	 */
	private JLabel txtMessage;
	private JLabel lblSummary;

	private JLabel lblDomainName;
	private JLabel lblDomainNameVal;
	private JLabel lblSearchBase;
	private JLabel lblSearchBaseVal;
	private JLabel lblPrimaryServer;
	private JLabel lblPrimaryServerVal;
	private JLabel lblPort;
	private JLabel lblPortVal;
	private JLabel lblLdaps;
	private JLabel lblLdapsVal;
	private JCheckBox chkConfigDialog; // Whether to open the domain settings dialog afterwards.

	/**
	 * Domain being summarized; updatePanel dereferences it and its LDAP setting without null
	 * checks, so both must be non-null by then.
	 */
	private AuthDomainObj adObj;
	private ADConfigWizard wizard = null; // Used to close the wizard.

	static
	{
		// resourceDefaults runs before the bundle load so every caption has a value even if
		// getBundle throws.
		try 
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} 
		catch (Throwable t) 
		{
			logger.error(t.getMessage(), t);
		}
	}
	
	
    /**
     * Leaves the user only the Finish action: Help is hidden and Back and Cancel are disabled.
     * finishStr is already set here because the static block runs before any instance is built.
     */
    public FinishedPanel(ADConfigWizard wizard, AuthDomainObj adObj)
	{
		super(wizard);
		this.wizard = wizard;
		this.adObj = adObj;
		
		helpButton.setVisible(false);
		backButton.setEnabled(false);
		nextButton.setText(finishStr);
		
		cancelButton.setEnabled(false);
	}	


	/**
	 * The labels are created in getContentPanel, so calling this first throws a
	 * NullPointerException. Values are read from adObj on each call, so a later call shows any
	 * changes made to it.
	 */
	public void updatePanel()
	{
		lblWelcome.setText(welcomeStr);
		txtMessage.setText(descrStr);
		lblSummary.setText(summaryStr);

		lblDomainName.setText(domainNameStr);
		lblDomainNameVal.setText(adObj.getName());
		
		lblSearchBase.setText(searchBaseStr);
		lblSearchBaseVal.setText(adObj.getLdapSetting().getSearchBase());
		
		lblPrimaryServer.setText(primaryServerStr);
		lblPrimaryServerVal.setText(adObj.getLdapSetting().getServerIP());
		
		lblPort.setText(portStr);
		// String.valueOf turns the port into label text, e.g. a port of 636 shows as 636.
		lblPortVal.setText(String.valueOf(adObj.getLdapSetting().getServerPort()));
		
		// Shows the localized enabled or disabled caption rather than the raw boolean.
		String ldapsVal = (adObj.getLdapSetting().isLDAPSEnabled()) ? enabledStr : disabledStr;
		lblLdaps.setText(ldapsStr);
		lblLdapsVal.setText(ldapsVal);
	}
   	
	
	/**
	 * Builds a white grid with full-width header rows, then caption/value pairs (caption in column
	 * 0, value in column 1), a stretching spacer, and the checkbox at the bottom. The labels are
	 * given no text here; updatePanel supplies it.
	 */
	public JPanel getContentPanel() 
	{
        JPanel msgPanel = new JPanel(new GridBagLayout());
        msgPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10)); 
        msgPanel.setBackground(Color.white);
        
        lblWelcome = new JLabel();
        txtMessage = new JLabel();
        lblSummary = new JLabel();

        lblDomainName = new JLabel();
        lblDomainNameVal = new JLabel();
        lblSearchBase = new JLabel();
        lblSearchBaseVal = new JLabel();
        lblPrimaryServer = new JLabel();
        lblPrimaryServerVal = new JLabel();
        lblPort = new JLabel();
        lblPortVal = new JLabel();
        lblLdaps = new JLabel();
        lblLdapsVal = new JLabel();
        
        chkConfigDialog = new JCheckBox(configDialigStr);
        // Matches the panel's white background so the checkbox blends in.
        chkConfigDialog.setBackground(msgPanel.getBackground());
		
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each header row spans to the
        // end of its row, and weightx 1.0 lets it take the full width.
        msgPanel.add(lblWelcome, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0,0,10,0), 0,0 ));
        
        msgPanel.add(txtMessage, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0,0,15,0), 0,0 ));
        
        msgPanel.add(lblSummary, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0,0,0,0), 0,0 ));
        
        
        // Captions use weightx 0 and no fill, so column 0 stays as wide as the longest caption.
        // The value beside each one has weightx 1.0 and absorbs any extra width. Both are indented
        // 10 pixels.
        msgPanel.add(lblDomainName, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0,10,0,0), 0,0 ));
        
        msgPanel.add(lblDomainNameVal, new GridBagConstraints(1, 3, 0, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0,10,0,0), 0,0 ));
        
        msgPanel.add(lblSearchBase, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0,10,0,0), 0,0 ));
        
        msgPanel.add(lblSearchBaseVal, new GridBagConstraints(1, 4, 0, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0,10,0,0), 0,0 ));
        
        msgPanel.add(lblPrimaryServer, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0,10,0,0), 0,0 ));
        
        msgPanel.add(lblPrimaryServerVal, new GridBagConstraints(1, 5, 0, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0,10,0,0), 0,0 ));
        
        msgPanel.add(lblPort, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0,10,0,0), 0,0 ));
        
        msgPanel.add(lblPortVal, new GridBagConstraints(1, 6, 0, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0,10,0,0), 0,0 ));
        
        msgPanel.add(lblLdaps, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0,10,0,0), 0,0 ));
        
        msgPanel.add(lblLdapsVal, new GridBagConstraints(1, 7, 0, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0,10,0,0), 0,0 ));
        
        // This 1-pixel strut is the only component with a nonzero weighty, so it takes all spare
        // height and pushes the checkbox to the bottom edge.
        msgPanel.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 8, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,
                new Insets(0,0,0,0), 0,0 ));

        msgPanel.add(chkConfigDialog, new GridBagConstraints(0, 9, 0, 1, 1.0, 0.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0,0,10,0), 0,0 ));

        return msgPanel;
	}

	/**
	 * Runs when the relabeled next button (Finish) is pressed. It calls cancel(false) first, then
	 * sets the return code from the checkbox state at that moment: 5 when checked, 4 otherwise.
	 */
	public void next(ActionEvent ev)
    {
		wizard.cancel(false);
		
		/***
		 * Upon clicking finish
		 * return the code to edit the domain settings or to just finish.
		 */
		if(chkConfigDialog.isSelected())
		{
			wizard.setReturnCode(5);
		}
		else
		{
			wizard.setReturnCode(4);
		}
    }
    
	
	/**
	 * English fallbacks; each one is kept when its key is missing from the bundle or localization
	 * fails.
	 */
	private static void resourceDefaults() 
	{
		welcomeStr = "<html><b><font size=\"5\">The Active Directory Wizard is complete.</font></b></html>";
		descrStr = "<html>After you click <b>Finish</b>, you must save the configuration to your Firebox "
			 		+"before the Active Directory domain is available.<html>";
		summaryStr = "The Active Directory domain was added with these settings:";
		domainNameStr = "Domain Name:";
		searchBaseStr = "Search Base:";
		primaryServerStr = "Primary Server:";
		portStr = "Port:";
		ldapsStr = "LDAPS:";
		enabledStr = "Enabled";
		disabledStr = "Disabled";
		configDialigStr = "Edit the Active Directory domain settings";
		finishStr = "Finish";
	}


	/**
	 * Each key replaces its default only when getResStr returns non-null. One try block covers all
	 * keys, so a failure partway keeps the captions already localized and leaves the rest at their
	 * defaults.
	 */
	private static void initLocalization() 
	{
		try 
		{
			String tmpStr = null;
			
			tmpStr = LocalizeUtils.getResStr(res, "FinishedPanel.ui.welcomeStr");
			if(tmpStr != null)
				welcomeStr = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "FinishedPanel.ui.descrStr");
			if(tmpStr != null)
				descrStr = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "FinishedPanel.ui.summaryStr");
			if(tmpStr != null)
				summaryStr = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "FinishedPanel.ui.domainNameStr");
			if(tmpStr != null)
				domainNameStr = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "FinishedPanel.ui.searchBaseStr");
			if(tmpStr != null)
				searchBaseStr = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "FinishedPanel.ui.primaryServerStr");
			if(tmpStr != null)
				primaryServerStr = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "FinishedPanel.ui.portStr");
			if(tmpStr != null)
				portStr = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "FinishedPanel.ui.ldapsStr");
			if(tmpStr != null)
				ldapsStr = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "FinishedPanel.ui.enabledStr");
			if(tmpStr != null)
				enabledStr = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "FinishedPanel.ui.disabledStr");
			if(tmpStr != null)
				disabledStr = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "FinishedPanel.ui.configDialigStr");
			if(tmpStr != null)
				configDialigStr = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "FinishedPanel.ui.finishStr");
			if(tmpStr != null)
				finishStr = tmpStr;
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
