package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.wizard.common.CHyperLinkTextArea;
import com.oblato.vpm.ui.wizard.Wizard;
import com.oblato.vpm.ui.wizard.WizardImagePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ConfigWelcomePanel extends WizardImagePanel
{
	private static Logger                  logger     = Logger.getLogger(ConfigWelcomePanel.class);
	private static Hashtable<String,String>labelTable = new Hashtable<String,String>();
	static
	{
	    try
	    {
	    	initLocalization();
	    }
	    catch (Throwable t)
	    {
	    	logger.error(t.getMessage(), t);
	    }	    
	}
	
	private static void initLocalization()
	{
		// Rows are key, resource id and fallback text; the fallback is used only when getResStr
		// returns null, so a resource string may add placeholders that the defaults do not
		// contain.
		String[][] rawStrArray = {
			{"welcome",   "config.welcome.welcomeText",  "<html><b><font size=4>Welcome to the FireCluster Setup Wizard<br><br></b></font></html>"},
			{"infoNeed",  "config.welcome.infoNeedText", "<html><font size=3>To complete this setup, you must have:<br><ul><li>The feature key for each cluster device</li><li>The serial number for each cluster device</li><li>A physical link on each enabled, physical interface (all enabled interfaces will be link monitored for failover)</li></ul></font></html>"},
			{"learnMore", "config.welcome.learnMoreText","<html>Learn more about <font color=\"blue\"><u>ActiveN</u></font></html>"},
			{"noteText",  "config.welcome.noteText",     "<html><b>Important note:</b> depending on your configuration, FireCluster may require additional changes to your network devices. You must read the FireCluster network configuration guide to ensure correct functionality.</html>"},
		};
		
		String[] tmpArray;

		for (int i = 0; i < rawStrArray.length; i ++)
		{
			String strVal = LocalizeUtils.getResStr(FireClusterConfigWizard.resources, rawStrArray[i][1]);
			
			if (strVal != null)
			{
				tmpArray = rawStrArray[i];
				labelTable.put(tmpArray[0], strVal);
			}
			else
				labelTable.put(rawStrArray[i][0], rawStrArray[i][2]);
		}
	}

	public ConfigWelcomePanel(Wizard w)
	{
		super(w);

		// Disabled as well as hidden, so Back cannot fire from the first page.
		backButton.setEnabled(false);
	    backButton.setVisible(false);
	}
    
    public String getHelpId()
    {
		return "ConfigWelcome";
    }
   
    public JPanel getContentPanel()
    {
    	String resMsg;
    	
	    JPanel jpanel = new JPanel();

	    jpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
	    jpanel.setBackground(Color.white);

		// welcome message
		JLabel jlabel1 = new JLabel(labelTable.get("welcome"));
	
		// information required message
		JLabel jlabel2 = new JLabel(labelTable.get("infoNeed"));
		
		// strut
		Component strut = Box.createVerticalStrut(20);

		// link area
		resMsg = labelTable.get("noteText");
		// Replacement is literal and applies to every occurrence; text without a placeholder is
		// left unchanged.
		resMsg = resMsg.replace("@FONT",  this.getFont().getFontName());
		resMsg = resMsg.replace("@COLOR", "white");

		// Asks HelpManager for the full help location of the network configuration topic.
		String wslURL = HelpManager.getMappedFullURL("com.oblato.vpm.ui.wizard.firecluster.FireClusterConfigWizard",
		        "FireCluster Setup Wizard", "NetworkConfig");
		
		// add the file protocol
		if (!wslURL.toLowerCase().startsWith("http"))
			resMsg = resMsg.replace("@URL", "file://" + wslURL.substring(1, wslURL.length() - 1));
		else
			resMsg = resMsg.replace("@URL", wslURL);
		
		CHyperLinkTextArea hypLink = new CHyperLinkTextArea(resMsg);
		
		//strut
		Component strut2 = Box.createVerticalStrut(10);
		
		//layout it out
		GridBagLayout gridbag = new GridBagLayout();
	    // All constraints are stored in the layout with setConstraints before the components are
	    // added; the layout keeps a copy each time, so c can be changed for the next row.
	    GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth  = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx    = 1.0;
        c.weighty    = 0.0;
        c.anchor  = GridBagConstraints.WEST;
        c.fill    = GridBagConstraints.HORIZONTAL;
        c.insets  = new Insets(0, 0, 15, 0);
        c.ipadx   = 0;
        c.ipady   = 0;
	    gridbag.setConstraints(jlabel1, c);
		
	    // gridy counts up so the five components stack in rows 0 to 4.
	    c.gridy ++;
	    gridbag.setConstraints(jlabel2, c);
	    
	    c.gridy ++;
	    c.gridwidth  = GridBagConstraints.REMAINDER;
        c.weightx    = 0.0;
        // The first strut is the only component with vertical weight, so it takes the spare height
        // and pushes the note area toward the bottom of the page.
        c.weighty    = 1.0;
        c.fill    = GridBagConstraints.VERTICAL;
        c.insets  = new Insets(0, 0, 0, 0);
	    gridbag.setConstraints(strut, c);
		
	    c.gridy ++;
	    c.gridwidth  = GridBagConstraints.REMAINDER;
        c.weightx    = 0.0;
        c.weighty    = 0.0;
        c.fill    = GridBagConstraints.HORIZONTAL;
        c.insets  = new Insets(0, 0, 0, 0);
	    gridbag.setConstraints(hypLink, c);
	    
	    c.gridy ++;
	    c.gridwidth  = GridBagConstraints.REMAINDER;
        c.weightx    = 0.0;
        c.weighty    = 0.0;
        // The second strut leaves a fixed 10-pixel gap below the note area.
        c.fill    = GridBagConstraints.VERTICAL;
        c.insets  = new Insets(0, 0, 0, 0);
	    gridbag.setConstraints(strut2, c);
		
		//set it
		jpanel.setLayout(gridbag);
		
		//add the components
		jpanel.add(jlabel1);
		// Adding without constraints works because each component's constraints are already stored
		// in this layout.
		jpanel.add(jlabel2);
		jpanel.add(strut);
		jpanel.add(hypLink);
		jpanel.add(strut2);
		
		return jpanel;
    }
}
