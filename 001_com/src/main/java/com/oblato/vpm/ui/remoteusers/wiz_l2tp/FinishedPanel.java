/*
 * Shows the last page of the L2TP wizard: a completion message and a checkbox offering to open the
 * full L2TP configuration dialog. Its strings get defaults and then localized overrides when the
 * class loads. When the renamed next button is pressed, next has the wizard generate the settings
 * and closes the wizard. If the box was ticked, it then opens the configuration dialog over the
 * wizard's owner window, using the wizard's property manager.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.remoteusers.L2TPConfigDialog;
import com.oblato.vpm.ui.wizard.WizardImagePanel;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class FinishedPanel extends WizardImagePanel {
	private static Logger logger = Logger.getLogger(FinishedPanel.class);
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";
	private static ResourceBundle res = null;
	private static String welcomeStr;
	private static String descrStr;
	private static String configDialigStr;
	private static String finishStr;
	private JCheckBox chkConfigDialog;

	static {
		// Defaults come first, and only non-null bundle values replace them. Failures are logged,
		// and the defaults remain.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);			
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	   

	public FinishedPanel(L2TPConfigWizard wizard) {
		super(wizard);
		// Help is hidden and Back and Cancel are disabled, leaving the next button, relabeled with
		// finishStr, as the way forward.
		helpButton.setVisible(false);
		backButton.setEnabled(false);
		nextButton.setText(finishStr);
		cancelButton.setEnabled(false);
	}


	public JPanel getContentPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		panel.setBackground(Color.white);
		
		JLabel welcome = new JLabel(welcomeStr);
		JLabel desc = new JLabel(descrStr);
		// Created here and read in next, so next depends on the content panel having been built.
		chkConfigDialog = new JCheckBox(configDialigStr);
		chkConfigDialog.setBackground(panel.getBackground());
		
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the labels and the checkbox
		// each span the whole row.
		panel.add(welcome, new GridBagConstraints(0, 0, 0, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 35, 0), 0, 0));
		panel.add(desc, new GridBagConstraints(0, 1, 0, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// The strut in row 2 has weighty 1.0 and takes all spare height, pushing the checkbox to
		// the bottom edge.
		panel.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(chkConfigDialog, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		return panel;
	}

	//   open a configuration dialog after setting the new configuration
    public void next(ActionEvent ev) {
        // generate the appropriate configuration from the wizard panels
    	((L2TPConfigWizard)wizard).configureL2tp();
        
        // close the L2TP wizard
        wizard.cancel(false);
        
        // The settings are generated and the wizard is closed before the dialog is built, so the
        // dialog is created only after configureL2tp has run.
        if (chkConfigDialog.isSelected()){
            Window owner = wizard.getOwner();
            
            L2TPConfigDialog dlg = null;
            // The owner's type selects the matching L2TPConfigDialog constructor, and both receive
            // the same property manager and true flag.
            if (owner instanceof Frame)
            	dlg = new L2TPConfigDialog(
                        (Frame) owner, ((L2TPConfigWizard)wizard).getPropManager(), true);
            else if (wizard.getOwner() instanceof Dialog)
                dlg = new L2TPConfigDialog(
                        (Dialog) owner, ((L2TPConfigWizard)wizard).getPropManager(), true);
            // Centered over the wizard's owner before being shown.
            dlg.snapToCenter(wizard.getOwner());
            dlg.setVisible(true);
        }
    }

	
	/**
	 * English fallbacks, used whenever the bundle lacks a key or fails to load.
	 */
	private static void resourceDefaults() {
		welcomeStr = "<html><b><font size=\"5\">The L2TP configuration wizard is complete.</font></b></html>";
		descrStr = "<html>You must save the configuration to the Firebox before the settings take effect.<html>";
		configDialigStr = "Open the L2TP configuration dialog";
		finishStr = "Finish";
	}
	
	/**
	 * Each lookup replaces its default only when it returns non-null.
	 */
	private static void initLocalization() {
		try {
			String value;
			
			value = LocalizeUtils.getResStr(res, "FinishedPanel.ui.welcomeStr");
			if (value != null) {
				welcomeStr = value;
			}
			
			value = LocalizeUtils.getResStr(res, "FinishedPanel.ui.descrStr");
			if (value != null) {
				descrStr = value;
			}			
			
			value = LocalizeUtils.getResStr(res, "FinishedPanel.ui.configDialigStr");
			if (value != null) {
				configDialigStr = value;
			}			
			
			value = LocalizeUtils.getResStr(res, "FinishedPanel.ui.finishStr");
			if (value != null) {
				finishStr = value;
			}			
			
	} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}				
	}	
}
