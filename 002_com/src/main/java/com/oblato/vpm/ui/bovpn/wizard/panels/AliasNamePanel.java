/*
 * Shows a wizard step where the user may choose to create aliases for the tunnels and give them a
 * base name. It checks that name against the existing aliases and stores it in the wizard's shared
 * data. init builds the widgets and reads the alias list, and getContentsPane lays them out, with
 * a CardLayout switching between an info text and an error text. The checkbox listener calls
 * verifyPanel(false) to enable or disable Next, and verifyPanel writes aliasName only for a name
 * not already in use.
 */
package com.oblato.vpm.ui.bovpn.wizard.panels;

import com.oblato.uiutil.CTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.panels.AbstractTitleWizPanel;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AliasNamePanel extends AbstractTitleWizPanel {
	private static Logger logger = Logger.getLogger(AliasNamePanel.class);

	static final String resourceFile = "com.oblato.vpm.ui.bovpn.wizard.panels.Resource" ;
	/**
	 * Stays null when loading the bundle throws; the strings then keep their defaults.
	 */
	static ResourceBundle res = null;

	private static String aliasesCanBeUsedAndOrModifiedDescr;
	private static String errorTitle;
	private static String normalTitle;
	private static String aliasesForTheTunnelsLbl;
	private static String aliasesForTheSelectedTunnelsChkBox;
	private static String aliasNameBaseLbl;
	private static String aliasNameAlreadyExistsErrorMsg;
	private static String imgAliasName;
	static {
		// Defaults are set before the bundle is loaded, so each string has a value even if loading
		// or a lookup throws; the Throwable is only logged and the class still loads.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}


	/**
	 * Create and name a set of aliases. Select whether to "Create an alias for the tunnels." Create alias name is optional.
	 */
	private JCheckBox cbkCreateAlias ;

	/**
	 * The base name for the aliases.
	 */
	private CTextField txtAliasName ;

	/**
	 * The label for {@link #txtAliasName}
	 */
	private JLabel lblAliasName ;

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

	/**
	 * The existing aliases.
	 */
	private AliasTripletObj[] aliasList ;

	
	/**
	 * The static block has run by now, so the title is the localized text or its English default.
	 */
	public AliasNamePanel(BovpnPolicyWizard wiz) {
		super(wiz, aliasesForTheTunnelsLbl) ;
	}

	protected void init() {
		cbkCreateAlias = new JCheckBox(aliasesForTheSelectedTunnelsChkBox);
		cbkCreateAlias.setSelected(false);
		// Keeps the label and field enabled in step with the checkbox and re-runs
		// verifyPanel(false) so Next tracks validity; e.g. ticking the box while the field is
		// empty makes verifyPanel return false and disables Next.
		cbkCreateAlias.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lblAliasName.setEnabled(cbkCreateAlias.isSelected());
				txtAliasName.setEnabled(cbkCreateAlias.isSelected());
				actionNext.setEnabled(verifyPanel(false));
			}
		});

		lblAliasName = new JLabel(aliasNameBaseLbl);
		// Starts disabled to match the unticked checkbox.
		lblAliasName.setEnabled(false);

		// The first argument is the set of characters given to the field: letters, digits, '-',
		// '_', '.', '+', '*' and space.
		txtAliasName = new CTextField("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.+* ", true, 24);
		txtAliasName.addCaretListener(new MyCaretListener(this));
		txtAliasName.setEnabled(false);

		lblImage = new JLabel() ;
		lblImage.setIcon(BovpnPolicyWizard.getImage(imgAliasName));
		
		// Read once when the panel is built; verifyPanel compares typed names against this array.
		aliasList = (AliasTripletObj[]) ((BovpnPolicyWizard)wizard).getPropManager().getPropList("alias");
	}

	/**
	 * Must run after init, since it adds the widgets init creates; it also builds cards and
	 * errorPane, which verifyPanel reaches through resetNormalPane and showError.
	 */
	protected JPanel getContentsPane() {
		JPanel infoPane = new JPanel(new GridBagLayout());
		infoPane.add(new CInfoPanel(aliasesCanBeUsedAndOrModifiedDescr),
				new GridBagConstraints(0,0,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
		errorPane = new CErrorPanel("");
		// Cards are keyed by normalTitle and errorTitle, the same strings showError and
		// resetNormalPane pass to show.
		cards = new JPanel(new CardLayout());
		cards.add(infoPane,normalTitle);
		cards.add(errorPane,errorTitle);

		JPanel contentsPane = new JPanel(new GridBagLayout());
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the checkbox spans the rest of its
		// row.
		contentsPane.add(cbkCreateAlias,
				new GridBagConstraints(0,0,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,3,0),0,0));
		contentsPane.add(lblAliasName,
				new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,5),0,0));
		contentsPane.add(txtAliasName,
				new GridBagConstraints(1,1,0,1,1, 0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,100),0,0));

		// weighty 1 gives the image all spare vertical space, keeping the cards row at the bottom.
		contentsPane.add(lblImage,
				new GridBagConstraints(0,2,0,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));

		contentsPane.add(cards,
				new GridBagConstraints(0,3,2,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));

		return contentsPane ;
	}

	protected void panelShown() {
		resetNormalPane() ;
		super.panelShown();
	}

	protected int getNextPanelId() {
		return 5 ;
	}

	
	protected boolean verifyPanel(boolean isBack) { 
		// Shows the info card, then clears aliasName, so an unticked box or any failed check
		// leaves it null; FinishedPanel reports aliases only when it is non-null.
		resetNormalPane();
		((BovpnPolicyWizard)wizard).getData().aliasName = null;
		if (cbkCreateAlias.isSelected()) { 
			String aliasName = txtAliasName.getText();
			// An empty name fails without a message; Next just stays disabled.
			if (aliasName == null || aliasName.length() == 0) { 
				return false;
			}
			// Exact, case-sensitive match: with an existing alias 'Tun', 'Tun' is rejected but
			// 'tun' passes.
			for(AliasTripletObj a : aliasList) { 
				String name = a.getName();
				if (aliasName.equals(name)) {
					Object[] args = { aliasName } ;
					// The doubled quotes in the pattern print as single quotes, e.g. The alias
					// named 'Tun' already exists.
					showError(MessageFormat.format(aliasNameAlreadyExistsErrorMsg, args));
					return false;										
				}				
			}
			
			((BovpnPolicyWizard)wizard).getData().aliasName = aliasName ; 
		}
		// Reached with an unticked box, or with an unused name that has just been stored.
		return true; 
	} 
	
	
	private void showError(String msg) {
		errorPane.setText(msg);
		((CardLayout) cards.getLayout()).show(cards,errorTitle);
	}

	private void resetNormalPane() {
		((CardLayout) cards.getLayout()).show(cards,normalTitle);
	}

	
    private static void resourceDefaults() { 
		aliasesCanBeUsedAndOrModifiedDescr = "The aliases can be used and/or modified for use in other policies.";
		errorTitle = "ERROR" ;
		normalTitle = "NORMAL" ;
		aliasesForTheTunnelsLbl = "Create an alias for the tunnels.";
		aliasesForTheSelectedTunnelsChkBox = "Create aliases for the selected incoming and outgoing tunnels";
		aliasNameBaseLbl = "Alias Name Base:";
		aliasNameAlreadyExistsErrorMsg = "The alias named ''{0}'' already exists.";
		imgAliasName = "AliasName.png" ;
    }

	/**
	 * Each key replaces its default only when the lookup returns non-null; a throw partway through
	 * keeps the defaults for the keys not yet read.
	 */
	private static void initLocalization() {
    	String s = null;
		try {
			s = LocalizeUtils.getResStr(res, "AliasNamePanel.ui.aliasesCanBeUsedAndOrModifiedDescr");
			if (s != null) { 
				aliasesCanBeUsedAndOrModifiedDescr = s; 
			}
			s = LocalizeUtils.getResStr(res, "ui.errorTitle");
			if (s != null) { 
				errorTitle = s; 
			}
			s = LocalizeUtils.getResStr(res, "ui.normalTitle");
			if (s != null) { 
				normalTitle = s; 
			}
			s = LocalizeUtils.getResStr(res, "AliasNamePanel.ui.aliasesForTheTunnelsLbl");
			if (s != null) { 
				aliasesForTheTunnelsLbl = s; 
			}
			s = LocalizeUtils.getResStr(res, "AliasNamePanel.ui.aliasesForTheSelectedTunnelsChkBox");
			if (s != null) { 
				aliasesForTheSelectedTunnelsChkBox = s; 
			}
			s = LocalizeUtils.getResStr(res, "AliasNamePanel.ui.aliasNameBaseLbl");
			if (s != null) { 
				aliasNameBaseLbl = s; 
			}
			s = LocalizeUtils.getResStr(res, "AliasNamePanel.msg.aliasNameAlreadyExistsErrorMsg");
			if (s != null) { 
				aliasNameAlreadyExistsErrorMsg = s; 
			}
			s = LocalizeUtils.getResStr(res, "AliasNamePanel.ui.imgAliasName");
			if (s != null) { 
				imgAliasName = s; 
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
