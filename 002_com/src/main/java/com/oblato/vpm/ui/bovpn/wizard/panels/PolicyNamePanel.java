/*
 * Shows the wizard step that asks for a base name for the incoming and outgoing firewall policies.
 * verifyPanel rejects an empty base, and also any base whose '.in' or '.out' form already names a
 * policy. It shows that error on a CardLayout that otherwise holds an info text. An accepted base
 * is stored in the wizard's shared data as policyNameBase, where FinishedPanel builds the two
 * names from it. Strings get English defaults in the static block and are then overridden from the
 * bundle.
 */
package com.oblato.vpm.ui.bovpn.wizard.panels;

import com.oblato.uiutil.CTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.panels.AbstractTitleWizPanel;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class PolicyNamePanel extends AbstractTitleWizPanel {
	private static Logger logger = Logger.getLogger(PolicyNamePanel.class);

	static final String resourceFile = "com.oblato.vpm.ui.bovpn.wizard.panels.Resource" ;
	static ResourceBundle res = null;

	private static String errorTitle;
	private static String normalTitle;
	private static String firewallPolicyNamesPanelTitle;
	private static String chooseANameForThePoliciesTitle;
	private static String policyNameBaseLbl;
	private static String policyNamedAlreadyExistsErrorMsg;
	private static String imgPolicyName;
	static {
		// Defaults are set before the bundle load, so a failing load or lookup still leaves every
		// string set; the Throwable is only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * The base name for the two policies.
	 */
	private CTextField txtPolicyNameBase ;

	/**
	 * The area for showing the image.
	 */
	private JLabel lblImage ;

	/**
	 * Area for the error message.
	 */
	private JPanel cards ;

	/**
	 * The pane for the error message displayed in the {@link #cards} panel.
	 */
	private CErrorPanel errorPane ;

	
	public PolicyNamePanel(BovpnPolicyWizard wiz) {
		// The static block has run by now, so the title is the localized text or its default.
		super(wiz, chooseANameForThePoliciesTitle) ;
	}

	
	protected void init() {
		// Same character set as the alias field, but this field is always enabled because a policy
		// name is required.
		txtPolicyNameBase = new CTextField("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.+* ", true, 24);
		txtPolicyNameBase.addCaretListener(new MyCaretListener(this));

		lblImage = new JLabel() ;
		lblImage.setIcon(BovpnPolicyWizard.getImage(imgPolicyName));
	}

	/**
	 * Must follow init, whose field and image it places; it also builds cards and errorPane, which
	 * verifyPanel uses.
	 */
	protected JPanel getContentsPane() {
		JPanel infoPane = new JPanel(new GridBagLayout());
		infoPane.add(new CInfoPanel(firewallPolicyNamesPanelTitle),
				new GridBagConstraints(0,0,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
		errorPane = new CErrorPanel("");
		cards = new JPanel(new CardLayout());
		cards.add(infoPane,normalTitle);
		cards.add(errorPane,errorTitle);

		JPanel contentsPane = new JPanel(new GridBagLayout());
		contentsPane.add(new JLabel(policyNameBaseLbl),
				new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,5),0,0));
		// A gridwidth of 0 (REMAINDER) ends the row, weightx 1 stretches the field, and the
		// 50-pixel right inset keeps it off the edge.
		contentsPane.add(txtPolicyNameBase,
				new GridBagConstraints(1,0,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,50),0,0));
		contentsPane.add(lblImage,
				new GridBagConstraints(0,1,0,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
		// Row 2 holds nothing and takes no space; the 10-pixel top inset spaces the cards from the
		// image.
		contentsPane.add(cards,
				new GridBagConstraints(0,3,2,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,0,0,0),0,0));
		
		return contentsPane ;
	}

	protected int getNextPanelId() {
		// Fixed id of the step Next leads to.
		return 2 ;
	}

	protected void panelShown() {
		// Hides any error left from an earlier visit before the base class handles the showing.
		resetNormalPane() ;

		super.panelShown();
	}

	
	protected boolean verifyPanel(boolean isBack) { 
		// Each check starts from the info card, so an earlier error disappears once the name is
		// fixed.
		resetNormalPane();

		String policyName = txtPolicyNameBase.getText() ;
		// An empty base fails with no message, and Next stays disabled.
		if (policyName == null || policyName.length() == 0)
			return false ;
		
		//	Make sure the concatenated policy names don't exist.
		if (PolicyUtils.findPolicy(policyName + ".in", ((BovpnPolicyWizard)wizard).getPropManager()) != null) {
			// '.in' is checked first and '.out' only when '.in' is free, so at most one name is
			// reported; e.g. base 'hq' with 'hq.in' present gives The policy named 'hq.in' already
			// exists.
			Object[] args = { policyName + ".in" } ;			
			showError(MessageFormat.format(policyNamedAlreadyExistsErrorMsg, args));
			return false ;
		} else if (PolicyUtils.findPolicy(policyName + ".out", ((BovpnPolicyWizard)wizard).getPropManager()) != null) {
			Object[] args = { policyName + ".out" } ;			
			showError(MessageFormat.format(policyNamedAlreadyExistsErrorMsg, args));
			return false ;
		}

		((BovpnPolicyWizard)wizard).getData().policyNameBase = policyName ;
		
		// Reached only after both generated names were found free and the base was stored.
		return true ; 
	} 
	
	
	/**
	 * Sets the text before switching to the error card, so the card opens with the new message.
	 */
	private void showError(String msg) { 
		errorPane.setText(msg);
		((CardLayout) cards.getLayout()).show(cards,errorTitle);
	}

	private void resetNormalPane() {
		((CardLayout) cards.getLayout()).show(cards,normalTitle);
	}

	
    private static void resourceDefaults() { 
		errorTitle = "ERROR" ;
		normalTitle = "NORMAL" ;
		firewallPolicyNamesPanelTitle = "Two firewall policy names will be generated by appending \".in\" and \".out\" to the name base to indicate incoming and outgoing tunnels.";
		chooseANameForThePoliciesTitle = "Choose a name for the policies.";
		policyNameBaseLbl = "Policy Name Base:";
		policyNamedAlreadyExistsErrorMsg = "The policy named ''{0}'' already exists.";
		imgPolicyName = "PolicyName.png" ;
    }

	/**
	 * Each key replaces its default only when the lookup returns non-null; a throw partway through
	 * keeps the defaults for the keys not yet read.
	 */
	private static void initLocalization() {
    	String s = null;
		try {
			s = LocalizeUtils.getResStr(res, "ui.errorTitle");
			if (s != null) { 
				errorTitle = s; 
			}
			s = LocalizeUtils.getResStr(res, "ui.normalTitle");
			if (s != null) { 
				normalTitle = s; 
			}
			s = LocalizeUtils.getResStr(res, "PolicyNamePanel.ui.firewallPolicyNamesPanelTitle");
			if (s != null) { 
				firewallPolicyNamesPanelTitle = s; 
			}
			s = LocalizeUtils.getResStr(res, "PolicyNamePanel.ui.chooseANameForThePoliciesTitle");
			if (s != null) { 
				chooseANameForThePoliciesTitle = s; 
			}
			s = LocalizeUtils.getResStr(res, "PolicyNamePanel.ui.policyNameBaseLbl");
			if (s != null) { 
				policyNameBaseLbl = s; 
			}
			s = LocalizeUtils.getResStr(res, "PolicyNamePanel.msg.policyNamedAlreadyExistsErrorMsg");
			if (s != null) { 
				policyNamedAlreadyExistsErrorMsg = s; 
			}
			s = LocalizeUtils.getResStr(res, "PolicyNamePanel.ui.imgPolicyName");
			if (s != null) { 
				imgPolicyName = s; 
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
