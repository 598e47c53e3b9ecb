/*
 * This wizard step upgrades the first HA device in the background and then advances on its own.
 * When shown, it disables navigation and starts a SwingWorker that logs in, writes a
 * cluster-upgrade profile to the device's special buffer area, logs in again, checks the image
 * file, its version and the device, sends an audit comment, upgrades, and waits until the
 * appliance is ready. The result message goes into the wizard's errMsg before the worker clicks
 * Next, so later panes can report it. During the upgrade the pane is registered as a status
 * listener, so percentage callbacks move its progress bar. It is listed only while the wizard's
 * showDevicePane is true.
 */
package com.oblato.vpm.ui.wizard.upgrade;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;
import com.oblato.vpm.util.StatusListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class UpgradePrimaryPane extends WizardTitlePanel implements HelpIdProvider, StatusListener {
    
    private static Logger logger = Logger.getLogger(UpgradePrimaryPane.class);

    // define Localization String
    private static String titleText = "Upgrade first HA device";
    /**
     * {0} is filled with the wizard's applianceSN.
     */
    private static String upgradeText = "Upgrading image for device, {0} ...";
    private static String waitText = "Wating for secondary HA device to become active...";
    private static String noImageMsg = "Could not find the upgrade image file.";
    private static String invalidImageMsg = "Invalid wgu file version.";
	/**
	 * Shown when waitUntilApplReadyOp returns false; it tells the user the upgrade may still have
	 * worked.
	 */
	private static String timeoutMsg = 
		"Timed out waiting for Firebox to come back from rebooting.\nThe Fireware image upgrade may be successful. Please check your Firebox.\nIf it has succeeded, Click Next to update the other HA device.";
	
    static {
       try {
           initLocalization();
       }
       catch (Throwable t) {
           logger.error(t.getMessage(), t);
       }
	}
	
    /**
     * Each default is replaced only when its resource key is found.
     */
    private static void initLocalization() {      
    	String titleTextRes = 
    		LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources, "upgrade.primary.titleText");
        if (titleTextRes != null) titleText = titleTextRes;
    	String upgradeTextRes = 
    		LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources, "upgrade.primary.upgradeText");
        if (upgradeTextRes != null) upgradeText = upgradeTextRes;
    	String waitTextRes = 
    		LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources, "upgrade.primary.waitText");
        if (waitTextRes != null) waitText = waitTextRes;
    	String noImageMsgRes = 
    		LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources, "upgrade.primary.noImageMsg");
        if (noImageMsgRes != null) noImageMsg = noImageMsgRes;
    	String invalidImageMsgRes = 
    		LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources, "upgrade.primary.invalidImageMsg");
        if (invalidImageMsgRes != null) invalidImageMsg = invalidImageMsgRes;	
    	String timeoutMsgRes = 
    		LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources, "upgrade.primary.timeoutMsg");
        if (timeoutMsgRes != null) timeoutMsg = timeoutMsgRes;		
	}
	
    private final UpgradeHAtoFireClusterWizard myWizard;
	/**
	 * Both are created in getContentPanel and later updated by the worker and the status
	 * callbacks, so the content must be built before showPanel starts the worker.
	 */
	private JLabel infoLabel;
	private JProgressBar progressBar;
	
    public UpgradePrimaryPane(UpgradeHAtoFireClusterWizard wizard) {
        super(wizard, titleText);
        this.myWizard = wizard;
    }
    
    public String getHelpId() {
    	return "UpgradePrimary";
    }

    /**
     * creates the content pane
     */
    public JPanel getContentPanel() {        
    	JPanel panel = new JPanel();
    	panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    	UpgradeHAtoFireClusterWizard myWizard = (UpgradeHAtoFireClusterWizard)wizard;

		infoLabel = UpgradeHAtoFireClusterWizard.createBigLabel(); 
 		
		// The bar runs 0..100 and stays indeterminate until the upgrade itself starts.
		progressBar = new JProgressBar(0, 100);
    	progressBar.setValue(0);
    	progressBar.setStringPainted(false);
    	progressBar.setIndeterminate(true);
		
        GridBagLayout layout = new GridBagLayout();
        panel.setLayout(layout);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        GridBagConstraints constraints = new GridBagConstraints();

		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.weightx = 1;
        constraints.weighty = 0;
                
        // REMAINDER puts each component on its own row.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(infoLabel, constraints);

		constraints.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(progressBar, constraints);

  		// "eat" the rest of the space
 		constraints.weightx = 1;
 		constraints.weighty = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(Box.createVerticalStrut(20), constraints);
        
        return panel;
    }

	/**
	 * @return TRUE if and only if the panel should be displayed in the list
	 */
	public boolean display() {
		// The info pane sets this flag to true on Next and to false on Back.
		return myWizard.showDevicePane;
	}
			
    public void back(ActionEvent evt) {
    	myWizard.showDevicePane = true;
        super.next(evt);
    }

    public void next(ActionEvent evt) {
    	myWizard.showDevicePane = false;
        super.next(evt);
    }
    
    /**
     * Invoked when this card is displayed in the parent Card container. 
     */
    public void showPanel() {
    	// Navigation is disabled so the user cannot leave while the upgrade runs; only Next is
    	// turned back on, in done().
    	nextButton.setEnabled(false);
    	backButton.setEnabled(false);
        super.showPanel();
        SwingWorker<String, Void> worker = new SwingWorker<String, Void>() {
            @Override
            public String doInBackground() {
                // The blocking device calls and sleeps run on the worker thread, which keeps the
                // event thread free.
                String errMsg = upgradeAndWait();
                myWizard.errMsg = errMsg;
            	return errMsg;
            }
            @Override
            protected void done() {
                // done runs on the event thread and advances the wizard whether the upgrade
                // succeeded or failed; the next pane learns the outcome from myWizard.errMsg.
                nextButton.setEnabled(true);
                nextButton.doClick();
            }
        };
        worker.execute();  
    }
    
    /**
     * Returns null or "" on success, otherwise a message for the user. Each check that fails
     * returns before the image is sent to the device.
     */
    private String upgradeAndWait() {
		infoLabel.setText(MessageFormat.format(upgradeText, myWizard.applianceSN));
		progressBar.setIndeterminate(true);
		// If this first login fails, the method returns before the try block, so no logout or
		// listener removal is attempted.
		String errMsg = myWizard.login();
		if ((errMsg != null) && (!errMsg.isEmpty())){
			return errMsg;
		}
        try {
        	// Pass an empty cluster-upgrade profile to the device's special buffer area
			myWizard.propertyMgr.getConfigManager().setIgnoreConfigChangedEvent(true);
			myWizard.applianceMgr.addStatusListener(this);
			
			String config = "<!-- cluster-upgrade -->\r\n<profile />";
			logger.debug("Write the following config string to special buffer: " + config);
			// The profile is written to the special buffer area before the image upgrade.
			myWizard.applianceMgr.uploadConfigToSpecialBufferAreaOp(config);
			
			// A two-second pause precedes the second login.
			Thread.sleep(2000);
			
			// login returns null while still logged in, so this call reconnects only when the
			// session has been lost.
			errMsg = myWizard.login();
			if ((errMsg != null) && (!errMsg.isEmpty())){
				return errMsg;
			}
			
			// First, check if image file exists
	 		File file = new File(myWizard.upgradeFilename); 	
	 		// Each early exit logs out here, and the finally block logs out again with its errors
	 		// ignored.
	 		if ((file == null) || (!file.exists())) {
	 			logger.info("Image file, "+myWizard.upgradeFilename+" doesnot exist.");
    			myWizard.applianceMgr.logOutApplianceOp();  
    			return noImageMsg;
	 		}
	 		if (!VpmFrame.checkWguFileVersion(this, file.getAbsolutePath())) {
	 			logger.info("Invalid wgu file version! "+myWizard.upgradeFilename);
	 			myWizard.applianceMgr.logOutApplianceOp();
	 			return invalidImageMsg;
	 		}
	 			
	 		// Check if upgrade image version is out of sync 
			DataContainer applianceProps = myWizard.applianceMgr.getApplianceInfoOp();
			// The parent dialog compares the device's info with the image file and returns a
			// non-empty message when they do not match.
			errMsg = myWizard.parent.validateUpgradeImageMsg(applianceProps, 
				file.getAbsolutePath());
			if ((errMsg != null) && (!errMsg.isEmpty())) {
				myWizard.applianceMgr.logOutApplianceOp();  
				return errMsg; 	
			}
    			
    		// The argument 1 is passed as it stands; a non-empty result stops the upgrade.
    		errMsg = myWizard.parent.doSendAuditCommentMsg(1);
			if ((errMsg != null) && (!errMsg.isEmpty())) {
				myWizard.applianceMgr.logOutApplianceOp();  
				return errMsg; 	
			}
	
			// The bar switches to determinate mode so that percentage callbacks during
			// upgradeApplianceOp are visible.
			progressBar.setValue(0); 		// reset progress bar
			progressBar.setIndeterminate(false);

			myWizard.applianceMgr.upgradeApplianceOp(file.getAbsolutePath());

			// errMsg still holds the empty audit result here, so this branch runs whenever
			// upgradeApplianceOp returns without throwing.
			if ((errMsg == null) || errMsg.isEmpty()) {
				// Give the device some time before waiting for it to become ready again
				infoLabel.setText(waitText);
				progressBar.setValue(0); 		// reset progress bar
				progressBar.setIndeterminate(false);
		   	
				// Fifteen one-second steps move the bar from 0 to 14 out of 100 before the
				// readiness wait starts.
				for (int i=0; i< 15; i++) {
					Thread.sleep(1000);
					progressBar.setValue(i);
				}
		   
				// Wait for secondary HA device to take over
				if(!myWizard.applianceMgr.waitUntilApplReadyOp()) {
					errMsg = timeoutMsg;
				}
				// The bar is set to full whether or not the wait timed out.
				progressBar.setValue(100); 
			}	
        }			
        catch (Throwable e) {
			// Any exception's message becomes the result returned to the worker.
			errMsg = e.getLocalizedMessage();
			logger.error(errMsg, e);
		}
		finally {
			// Logout always runs and its errors are only logged; removing the listener afterwards
			// stops later callbacks from reaching this bar.
			try {
				myWizard.applianceMgr.logOutApplianceOp();
			}
			catch (Throwable e) {logger.error("Ignoring: "+e);}
			myWizard.applianceMgr.removeStatusListener(this);
		}
		return errMsg;
    }
 	
    public void cancel(ActionEvent evt) {
        this.wizard.cancel(false);
    }
    
    public void notifyStart() {
    }

    public void notifyInProgressStatus(String info) {
    }

    /**
     * Called by the appliance manager while this pane is registered; the text is set, but string
     * painting is off in getContentPanel.
     */
    public void notifyInProgressPercentage(int percentageComplete) {
    	progressBar.setValue(percentageComplete);
    	progressBar.setString(percentageComplete+"%"); 
    }

    public void notifyDone() {
    
    }
}
