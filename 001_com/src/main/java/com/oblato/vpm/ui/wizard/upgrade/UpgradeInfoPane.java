/*
 * This wizard step tells the user what will happen to the first device during the upgrade and asks
 * them to click Next. Its texts are built once per class load from the shared bundle, with English
 * defaults. Back and Next set the wizard's showDevicePane before moving, so the primary upgrade
 * pane's display check shows it only when moving forward from here.
 */
package com.oblato.vpm.ui.wizard.upgrade;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class UpgradeInfoPane extends WizardTitlePanel implements HelpIdProvider {
    
    private static Logger logger = Logger.getLogger(UpgradeInfoPane.class);
    
    /**
     * Maps each hash key to its text; it is filled once in the static block and read by the
     * constructor and getContentPanel.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
    
    static {
       try {
           initLocalization();
       }
       catch (Throwable t) {
           logger.error(t.getMessage(), t);
       }
	}
	
    private static void initLocalization() {      
        // [<HashKey>, <Resource_Key>, <Default_Text>]
        String[][] tableItems = 
        {{"titleText", "upgrade.info.titleText", "Upgrade primary HA device"},
         {"infoText", "upgrade.info.infoText", 
           "<html>During the upgrade, the device will be:<br>" +
           "<ul><li>Upgraded with the new firmware image</li>" +
    	   "<li>Reset to factory default settings</li>" +
           "<li>Wait for secondary HA device to become active</li></ul></html>"},
         {"confirmText", "upgrade.info.confirmText", 
         	"To continue, click the Next button"}};
        	
       // Each row stores the resource text when found, otherwise its default, so every key has a
       // value unless loading throws part way.
       for (int i=0; i<tableItems.length; i++) {
            String newStr = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources, 
            	tableItems[i][1]);
            if (newStr != null) labelTable.put(tableItems[i][0], newStr);
            else labelTable.put(tableItems[i][0], tableItems[i][2]);
       }
	}
	
    private final UpgradeHAtoFireClusterWizard myWizard;
    
    public UpgradeInfoPane(UpgradeHAtoFireClusterWizard wizard) {
        // The title comes from the table filled at class load.
        super(wizard, labelTable.get("titleText"));
        this.myWizard = wizard;
    }
    
    public String getHelpId() {
    	return "UpgradeInfo";
    }

    /**
     * creates the content pane
     */
    public JPanel getContentPanel() {
    	JLabel confirmLabel = new JLabel(labelTable.get("confirmText"));
    	
    	//
    	// Create the Info label
    	//    	
    	JLabel infoLabel = new JLabel(labelTable.get("infoText")); 
		// The info text is HTML, so the label lays it out as a multi-line list.
		infoLabel.setVerticalTextPosition(SwingConstants.TOP);
		infoLabel.setHorizontalTextPosition(SwingConstants.LEADING);
	
    	JPanel panel = new JPanel();
    	panel.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));
    	panel.setLayout(new BorderLayout(5,5));
    	panel.add(infoLabel, BorderLayout.CENTER);
    	panel.add(confirmLabel, BorderLayout.SOUTH);
    	
        return panel;
    }

    public void back(ActionEvent evt) {
    	// Clearing the flag before moving back keeps the primary upgrade pane hidden on that path.
    	myWizard.showDevicePane = false;
        super.back(evt);
    }

    public void next(ActionEvent evt) {
    	// Setting the flag before super.next lets the following pane's display check see it.
    	myWizard.showDevicePane = true;
        super.next(evt);
    }

    public void cancel(ActionEvent evt) {
        // Cancel is handed to the wizard rather than left to the panel's default handling.
        this.wizard.cancel(false);
    }
}
