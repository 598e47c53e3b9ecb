/*
 * Last wizard step, which shows a completion message and a checkbox for opening the full IKEv2
 * configuration dialog. Pressing the next button, relabelled Finish, makes the wizard write the
 * whole configuration and then calls cancel(false) on it. If the box is ticked, it then opens the
 * configuration dialog over the wizard's owner, using the same property manager. Strings use
 * English defaults, overridden by the shared resource bundle when their keys are present.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ikev2;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.remoteusers.IKEv2ConfigDialog;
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

/**
 * The final panel for the IKEv2 VPN Configuration Wizard.
 */
@SuppressWarnings("serial")
public class FinishedPanel extends WizardImagePanel {

	private static Logger logger = Logger.getLogger(FinishedPanel.class);
	
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ikev2.Resource";
	private static ResourceBundle res=null;


	/* Resource Strings */
	private static String welcomeStr;
	private static String descrStr;
	private static String configDialigStr;
	private static String finishStr;
	
	// GUI ...
	private JCheckBox chkConfigDialog;
	
    // initialize class ...
    static {
        // This uses the same order as the other panels: defaults come first, so a failed bundle
        // load leaves the English text in place.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(FinishedPanel.resourceFile);
            initLocalization();
        } catch (Throwable t) {
        	logger.error(t.getMessage(), t);
        }
    }

    /**
     * Default constructor for the finished panel.
     * @param wizard The wizard this panel belongs to.
     */
    public FinishedPanel(IKEv2ConfigWizard wizard) {
        super(wizard);

        // Help is hidden and Back and Cancel are disabled, so Finish is the only way out of this
        // step, and Finish always writes the configuration.
        helpButton.setVisible(false);
        backButton.setEnabled(false);
        // finishStr was set by the static initializer, which runs before any instance is
        // constructed.
        nextButton.setText(finishStr);
        cancelButton.setEnabled(false);
    }

    /**
     * Returns this step's content panel for adding to the wizard dialog.
     * @return This step's content panel.
     */
    public JPanel getContentPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        panel.setBackground(Color.WHITE);

        JLabel lbl = new JLabel(welcomeStr);
        
        JLabel descr = new JLabel(descrStr);
        
        // next reads this checkbox, so getContentPanel must have run before the user can press
        // Finish.
        chkConfigDialog = new JCheckBox(configDialigStr);
        // Matching the panel's white background keeps the checkbox from showing the default grey
        // behind its label.
        chkConfigDialog.setBackground(panel.getBackground());
        
        panel.add(lbl,
                new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 35, 0), 0, 0));

        // Second Row
        panel.add(descr,
                new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        // Only this strut has vertical weight, so it absorbs the spare height and pushes the
        // checkbox to the bottom edge.
        panel.add(Box.createVerticalStrut(1),
        		new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
                        GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0), 0, 0));


        // Fourth Row
        panel.add(chkConfigDialog,
                new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0,
                        GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 10, 0), 0, 0));

        return panel;
    }

    /**
     * Notifies this panel that the user wants to go to the next panel.
     * @param e The ActionEvent that triggered this call.
     */
    public void next(ActionEvent e) {

    	((IKEv2ConfigWizard) wizard).configureIkev2();
    	// cancel(false) is called only after configureIkev2 has stored every new object through
    	// the wizard's property manager.
    	wizard.cancel(false);

    	// The optional dialog is built on the same property manager that configureIkev2 just
    	// filled, so it opens on the new IKEv2 settings.
    	if (chkConfigDialog.isSelected()) {
    		
    		Window owner = wizard.getOwner();
    		IKEv2ConfigDialog ikev2ConfigD = null;
    		
    		// The owner's runtime type picks the constructor: a Frame owner uses the Frame
    		// overload and a Dialog owner uses the Dialog overload.
    		if (owner instanceof Frame) {
    			ikev2ConfigD = new IKEv2ConfigDialog((Frame) owner, ((IKEv2ConfigWizard) wizard).getPropManager(), true);

    		} else if (wizard.getOwner() instanceof Dialog) {
       			ikev2ConfigD = new IKEv2ConfigDialog((Dialog) owner, ((IKEv2ConfigWizard) wizard).getPropManager(), true);
    		}
    		
    		// The dialog is centred on the wizard's owner window, the same window it was parented
    		// to.
    		ikev2ConfigD.snapToCenter(wizard.getOwner());
    		ikev2ConfigD.setVisible(true);    		
        }
    }
    
    // ----------
    // Static methods ...
	// ----------
    
    private static void resourceDefaults() {
    	// The defaults are HTML so that the labels render bold text, a larger font and line
    	// breaks.
    	welcomeStr = "<html><b><font size=\"5\">The Mobile VPN with IKEv2 Setup Wizard is complete.</font></b></html>";
    	descrStr = "<html>After you click <b>Finish</b>, you must save the configuration to your Firebox before Mobile VPN with IKEv2 is available.<br><br>After you save the configuration, you can download configuration instructions and scripts for various IKEv2 clients at <b>VPN -> Mobile VPN -> Get Started -> IKEv2 Client Profile button</b>.<html>";
    	configDialigStr = "Open the mobile IKEv2 configuration dialog";
    	finishStr = "Finish";
    }
	
    private static void initLocalization(){
    	
    	try {
    		
    		String tmp = null;
    		
    		// The description key carries a .1 suffix; each of the four lookups keeps its default
    		// whenever it returns null.
    		if ( (tmp=LocalizeUtils.getResStr(res, "FinishedPanel.ui.welcomeStr")) != null ) {
    			welcomeStr = tmp;
    		}
    		if ( (tmp=LocalizeUtils.getResStr(res, "FinishedPanel.ui.descrStr.1")) != null ) {
    			descrStr = tmp;
    		}
    		if ( (tmp=LocalizeUtils.getResStr(res, "FinishedPanel.ui.configDialigStr")) != null ) {
    			configDialigStr = tmp;
    		}
    		if ( (tmp=LocalizeUtils.getResStr(res, "FinishedPanel.ui.finishStr")) != null ) {
    			finishStr = tmp;
    		}
    		
        } catch (Throwable t) {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
        }
    }
}

//End of FinishedPanel.java.
