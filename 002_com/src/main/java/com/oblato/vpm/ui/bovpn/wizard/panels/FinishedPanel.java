/*
 * Shows the wizard's last step. Each time it is displayed, it has the wizard generate the policies
 * and then builds an HTML summary of the policy and alias names from the shared data filled by
 * earlier steps. It then disables Back and Cancel and relabels Next with the finish text.
 * getPreviousPanelId throws, so this step gives no previous panel. UI strings start as English
 * defaults and are overridden from the resource bundle in the static block.
 */
package com.oblato.vpm.ui.bovpn.wizard.panels;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.JLabelAA;
import com.oblato.util.wizard.panels.AbstractImageWizPanel;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class FinishedPanel extends AbstractImageWizPanel {
	private static Logger logger = Logger.getLogger(FinishedPanel.class);

	static final String resourceFile = "com.oblato.vpm.ui.bovpn.wizard.panels.Resource" ;
	static ResourceBundle res = null;
	
	private static String bovpnPolicyWizardCompletedSuccessfullyLbl;
	private static String backButtonException;
	private static String firewallPoliciesForBOVPNTunnels;
	private static String nameInNameOutCreatedLbl;
	private static String nameInMsgLbl;
	private static String nameOutMsgLbl;
	private static String finish;

	static {
		// Defaults come first so each string is set even if the bundle fails to load; failures are
		// only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * The label summarizing the policies and aliases the wizard created. 
	 */
	private JLabel lblSummary ;

	
	public FinishedPanel(BovpnPolicyWizard wiz) {
		super(wiz) ;
	}

	protected void init() {
		// The label stays empty until panelShown fills it.
		lblSummary = new JLabel() ;
	}

	protected JPanel getContentsPane() {
		JPanel contentsPane = new JPanel(new GridBagLayout());
		contentsPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));

		// The empty row at gridy 2 takes no space in GridBagLayout, so the strut sits directly
		// under the summary.
		contentsPane.add(new JLabelAA(bovpnPolicyWizardCompletedSuccessfullyLbl),
				new GridBagConstraints(0,0,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,15,0),0,0));

		contentsPane.add(lblSummary,
				new GridBagConstraints(0,1,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,15,0),0,0));

		//	Take up the remaining vertical space.
		contentsPane.add(Box.createVerticalStrut(4),
				new GridBagConstraints(0,3,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(0,0,0,0),0,0));

		return contentsPane ;
	}

	protected int getPreviousPanelId() {
		//	The user cannot go back from here.
		throw new RuntimeException("The user cannot go back from here.");
	}

	protected int getNextPanelId() {
		// Fixed id of the step Next leads to.
		return 7 ;
	}

	/**
	 * There is nothing to check here, so this step always lets Next proceed.
	 */
	protected boolean verifyPanel(boolean isBack) { 
		return true ; 
	} 
	
	/**
	 * Runs on every display, so generatePolicies is called each time the panel is shown and before
	 * the summary reads the data.
	 */
	protected void panelShown() { 
		((BovpnPolicyWizard)wizard).generatePolicies();

		// Names follow the base-plus-suffix rule PolicyNamePanel checked; e.g. base 'hq' gives
		// 'hq.in' and 'hq.out'.
		String incomingPolicy = ((BovpnPolicyWizard)wizard).getData().policyNameBase + ".in";
		String outgoingPolicy = ((BovpnPolicyWizard)wizard).getData().policyNameBase + ".out";
		// With a null aliasName these read 'null.in' and 'null.out', but they are used only inside
		// the aliasName != null branch.
		String incomingAlias = ((BovpnPolicyWizard)wizard).getData().aliasName + ".in";
		String outgoingAlias = ((BovpnPolicyWizard)wizard).getData().aliasName + ".out";

		String s = firewallPoliciesForBOVPNTunnels ;
		// Policy names follow in bold, one per line, and only for the directions whose policyIn or
		// policyOut flag is set.
		s += "<br><br><b>" ;

		if (((BovpnPolicyWizard)wizard).getData().policyIn)
			s += incomingPolicy + "<br>";
		if (((BovpnPolicyWizard)wizard).getData().policyOut) 
			s += outgoingPolicy + "<br>";
		
		s += "</b>" ;

		if (((BovpnPolicyWizard)wizard).getData().aliasName != null) { 
			// Both flags pick the two-name message; otherwise aliasIn picks the incoming message,
			// and the last branch runs whenever aliasIn is false.
			if (((BovpnPolicyWizard)wizard).getData().aliasIn && ((BovpnPolicyWizard)wizard).getData().aliasOut) {
				Object[] args = { incomingAlias, outgoingAlias } ;
				s += MessageFormat.format(nameInNameOutCreatedLbl, args);
			} else if (((BovpnPolicyWizard)wizard).getData().aliasIn) { 
				Object[] args = { incomingAlias } ;
				s += MessageFormat.format(nameInMsgLbl, args);
			} else { 
				Object[] args = { outgoingAlias } ;
				s += MessageFormat.format(nameOutMsgLbl, args);
			}
		}

		// The html wrapper makes the JLabel render the bold tags and line breaks in the summary.
		lblSummary.setText("<html>" + s + "</html>");

		// The run is complete, so going back and cancelling are switched off and Next becomes the
		// finish button.
		actionBack.setEnabled(false);
		actionCancel.setEnabled(false);
		actionNext.putValue(Action.NAME,finish);
		actionNext.setEnabled(true) ;
		
		// Moves focus to the relabelled button.
		btnNext.requestFocusInWindow() ;
	}

	
    private static void resourceDefaults() { 
    	bovpnPolicyWizardCompletedSuccessfullyLbl = "<html><font size=\"4\"><b>The BOVPN Policy Wizard<br>has completed successfully.<b></font></html>";
    	backButtonException = "The user cannot go back from here.";
    	firewallPoliciesForBOVPNTunnels = "Congratulations! The following firewall policies have been created to allow traffic over the selected BOVPN tunnels.";
    	nameInNameOutCreatedLbl = "<br>Aliases named <b>{0}</b> and <b>{1}</b> have been created to represent the selected incoming and outgoing tunnels.";
    	nameInMsgLbl = "<br>The alias named <b>{0}</b> has been created to represent the selected incoming tunnels.";
    	nameOutMsgLbl = "<br>The alias named <b>{0}</b> has been created to represent the selected outgoing tunnels.";
    	finish = "Finish";
    }

	/**
	 * Overrides each default only for non-null lookups; an exception keeps the defaults for the
	 * keys after it.
	 */
	private static void initLocalization() {
    	String s = null;
		try {
			s = LocalizeUtils.getResStr(res, "FinishedPanel.ui.bovpnPolicyWizardCompletedSuccessfullyLbl");
			if (s != null) { 
				bovpnPolicyWizardCompletedSuccessfullyLbl = s; 
			}
			s = LocalizeUtils.getResStr(res, "FinishedPanel.ui.backButtonException");
			if (s != null) { 
				backButtonException = s; 
			}
			s = LocalizeUtils.getResStr(res, "FinishedPanel.ui.firewallPoliciesForBOVPNTunnels");
			if (s != null) { 
				firewallPoliciesForBOVPNTunnels = s; 
			}
			s = LocalizeUtils.getResStr(res, "FinishedPanel.ui.nameInNameOutCreatedLbl");
			if (s != null) { 
				nameInNameOutCreatedLbl = s; 
			}
			s = LocalizeUtils.getResStr(res, "FinishedPanel.ui.nameInMsgLbl");
			if (s != null) { 
				nameInMsgLbl = s; 
			}
			s = LocalizeUtils.getResStr(res, "FinishedPanel.ui.nameOutMsgLbl");
			if (s != null) { 
				nameOutMsgLbl = s; 
			}
			s = LocalizeUtils.getResStr(res, "FinishedPanel.ui.finish");
			if (s != null) { 
				finish = s; 
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
