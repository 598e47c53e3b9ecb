/*
 * Final wizard page that shows a read-only text summary of the whole FireCluster setup. Each time
 * it is shown it asks the wizard to validate the cluster object: a null result fills the text area
 * with clusterObj.info, built from the cluster licenses and the interface-name map, and enables
 * Next; an error text is displayed and logged instead, and Next is disabled. Labels come from a
 * localized key table built once in the static block.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class ConfigSummaryPanel extends WizardTitlePanel implements HelpIdProvider
{
	private static Logger                  logger     = Logger.getLogger(ConfigSummaryPanel.class);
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
		// Each row is key, resource id and fallback English text; the fallback is stored only when
		// getResStr returns null.
		String[][] rawStrArray = {
			{"titleText",     "config.summary.titleText",  "Summary"},			
			{"infoText",      "config.summary.infoText",   "Review your FireCluster settings below:"},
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

	private JLabel             infoLabel;
	private JTextArea          message;
	private JScrollPane        msgPane;

	private final FireClusterConfigWizard	myWizard;
	
	public ConfigSummaryPanel(FireClusterConfigWizard w)
	{
		super(w, labelTable.get("titleText"));

		myWizard = w;
	}    
    
    public String getHelpId()
    {
		return "SummaryPanel";
    }
        
    public JComponent getContentPanel()
    {
	    infoLabel = new JLabel(labelTable.get("infoText"));
	    // Three rows by thirty columns sets the preferred size; the scroll pane handles longer
	    // summaries.
	    message   = new JTextArea(3, 30);
		message.setLineWrap(false);
		message.setWrapStyleWord(true);
	    message.setEditable(false);
	    msgPane   = new JScrollPane(message);

	    JPanel jpanel = new JPanel();

	    // 1st 10 is top,2nd 10 is left,3rd 10 is bottom, and 4th 10 is right
	    jpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		jpanel.setLayout(new GridBagLayout());
		jpanel.add(infoLabel,
				new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, 
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		// The scroll pane has weight 1.0 in both directions and BOTH fill, so it takes all space
		// below the info label.
		jpanel.add(msgPane, 
				new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

		return jpanel;
	}
	
	public void back(ActionEvent e)
	{
		// Back returns to the page registered as ipAddress.
		wizard.next("ipAddress");
	}
  
    public void showPanel() 
    {
    	String errMsg;
    	
    	// A null from validateClusterObj means the configuration is complete; any other value is
    	// the error text shown in place of the summary.
    	if ((errMsg = myWizard.validateClusterObj()) == null)
    	{
    		message.setText(myWizard.clusterObj.info(false, myWizard.clusterLicenses.getLicenses(), myWizard.getIfNameMap()));
    		nextButton.setEnabled(true);
    	}
    	else
    	{
    		message.setText(errMsg);
    		logger.error(errMsg);
    		// Disabling Next keeps the wizard from moving past the summary while validation
    		// reports an error.
    		nextButton.setEnabled(false);
    	}
    	
    	// After setText, moving the caret to 0 scrolls the area back to the first line of the
    	// summary.
    	message.setCaretPosition(0);
        super.showPanel();
     }
}
