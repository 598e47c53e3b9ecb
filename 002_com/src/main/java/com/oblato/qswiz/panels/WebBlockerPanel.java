/*
 * A wizard page that shows ten boolean blocking flags from wizard.appConfig as ten check boxes and
 * writes them back. init creates each box and preselects it from the matching appConfig field.
 * getContentsPane places the boxes under two description texts in a GridBagLayout. verifyPanel
 * copies every box state back into appConfig and always returns true. panelShown calls
 * verifyPanel, so the flags are stored as soon as the page appears. Both methods rely on init
 * having created the boxes, because the box fields are null until then.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class WebBlockerPanel extends AbstractTitleWizPanel {

	/**
	 * First group, laid out under the recommended description; each box pairs by name with one
	 * block* field of appConfig.
	 */
	private JCheckBox chkSecurity, chkExtProt, chkProxyAvoid, chkParkedDomain;
	/**
	 * Second group, laid out two per row under the optional description.
	 */
	private JCheckBox chkAdult, chkGambling, chkIntolerance, chkTasteless, chkViolence;
	/**
	 * Declared apart from the others, but laid out in the first group, directly after
	 * chkParkedDomain.
	 */
	private JCheckBox chkIwf;


  	/**
  	 * Only forwards the wizard and the localized title to the base class; the check boxes are
  	 * created in init.
  	 */
  	public WebBlockerPanel(QSWizard qsWizard) {
		super(qsWizard,Resource.getString("webblockerpanel.title"));
  	}

	protected void init() {

 		/*-------------------------------------------------*
 		* initialize the check boxes                       *
 		*--------------------------------------------------*/

		chkSecurity = new JCheckBox(Resource.getString("webblockerpanel.security"));
		chkExtProt = new JCheckBox(Resource.getString("webblockerpanel.extendedprotection"));

		chkProxyAvoid = new JCheckBox(Resource.getString("webblockerpanel.proxyavoidance"));
		chkParkedDomain = new JCheckBox(Resource.getString("webblockerpanel.parkeddomnain"));

		// Each initial state is read from the appConfig field that verifyPanel later writes, so a
		// box and its field stay paired by name.
		chkSecurity.setSelected(wizard.appConfig.blockSecurity);
		chkExtProt.setSelected(wizard.appConfig.blockExtProt);
		chkProxyAvoid.setSelected(wizard.appConfig.blockProxyAvoid);
		chkParkedDomain.setSelected(wizard.appConfig.blockParkedDomain);

		chkAdult = new JCheckBox(Resource.getString("webblockerpanel.adult"));
		chkGambling = new JCheckBox(Resource.getString("webblockerpanel.gambling"));

		chkIntolerance = new JCheckBox(Resource.getString("webblockerpanel.intolerance"));
		chkTasteless = new JCheckBox(Resource.getString("webblockerpanel.tasteless"));

		chkViolence = new JCheckBox(Resource.getString("webblockerpanel.violence"));
		// chkIwf is created alongside the optional boxes but placed in the recommended group by
		// getContentsPane.
		chkIwf = new JCheckBox(Resource.getString("webblockerpanel.iwf"));

		chkAdult.setSelected(wizard.appConfig.blockAdult);
		chkGambling.setSelected(wizard.appConfig.blockGambling);
		chkIntolerance.setSelected(wizard.appConfig.blockIntolerance);
		chkTasteless.setSelected(wizard.appConfig.blockTasteless);
		chkViolence.setSelected(wizard.appConfig.blockViolence);
		chkIwf.setSelected(wizard.appConfig.blockIwf);

	}

  	/**
  	 * Rows 0 to 5 span the full width and hold the recommended text plus five boxes. Row 6 holds
  	 * the optional text. Rows 7 to 9 hold the remaining five boxes, two per row in columns 0 and
  	 * 1. Row 10 holds glue.
  	 */
  	protected JPanel getContentsPane() {

		/*-------------------------------------------------*
 		* layout the components                           *
 		*--------------------------------------------------*/

		JPanel mainPane = new JPanel(new GridBagLayout());

		// The 5-pixel bottom inset separates the description from the first check box.
		mainPane.add(new CTextArea(Resource.getString("webblockerpanel.descr.recommended.1"), this), 		new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0), 0, 0));
		mainPane.add(chkSecurity, 							   	   	new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
		mainPane.add(chkExtProt, 							   	   	new GridBagConstraints(0, 2, GridBagConstraints.REMAINDER, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
		mainPane.add(chkProxyAvoid, 							   new GridBagConstraints(0, 3, GridBagConstraints.REMAINDER, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
		mainPane.add(chkParkedDomain, 						   	   	new GridBagConstraints(0, 4, GridBagConstraints.REMAINDER, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
		mainPane.add(chkIwf, 						   	   	new GridBagConstraints(0, 5, GridBagConstraints.REMAINDER, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));

		// The 10-pixel top inset sets the optional section apart from chkIwf above it.
		mainPane.add(new CTextArea(Resource.getString("webblockerpanel.descr.optional.1"), this), 		new GridBagConstraints(0, 6, GridBagConstraints.REMAINDER, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 10, 0, 0, 0), 0, 0));

		// Fill NONE keeps each box at its preferred width, while weightx 1.0 in both columns
		// splits spare width evenly. For example, Adult sits at (0,7) and Gambling at (1,7).
		mainPane.add(chkAdult, 							   	   	new GridBagConstraints( 0, 7, 1, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
		mainPane.add(chkGambling, 							   	   	new GridBagConstraints( 1, 7, 1, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
		mainPane.add(chkIntolerance, 							   	new GridBagConstraints( 0, 8, 1, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
		mainPane.add(chkTasteless, 							   		new GridBagConstraints( 1, 8, 1, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
		// Violence is alone in column 0 of row 9, so column 1 of that row stays empty.
		mainPane.add(chkViolence, 							   		new GridBagConstraints( 0, 9, 1, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));

		// This glue is the only component with a vertical weight. It takes all extra height and
		// keeps the rows packed at the top.
		mainPane.add(Box.createVerticalGlue(),				   	   	new GridBagConstraints(0, 10, 1, 1, 0.0,1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0), 0, 0));

		return mainPane;
	}


	/**
	 * Fixed next-page id; no check box affects which page follows.
	 */
	protected int getNextPanelId() {
		return 38;
	}


	/**
  	* Verifies the panel. If the panel is not successfully
  	* verified, then the wizard protocol is not advanced.
  	*/
	protected boolean verifyPanel(boolean isFinishing){

		// Plain copy of each box into appConfig with no validation, so the method always returns
		// true.
		wizard.appConfig.blockSecurity = chkSecurity.isSelected();
		wizard.appConfig.blockExtProt  = chkExtProt.isSelected();
		wizard.appConfig.blockProxyAvoid  = chkProxyAvoid.isSelected();
		wizard.appConfig.blockParkedDomain  = chkParkedDomain.isSelected();
		wizard.appConfig.blockAdult  = chkAdult.isSelected();
		wizard.appConfig.blockGambling  = chkGambling.isSelected();
		wizard.appConfig.blockIntolerance  = chkIntolerance.isSelected();
		wizard.appConfig.blockTasteless  = chkTasteless.isSelected();
		wizard.appConfig.blockViolence  = chkViolence.isSelected();
		wizard.appConfig.blockIwf  = chkIwf.isSelected();

		return(true);
	}

	protected void panelShown() {
    	// Because verifyPanel returns true, Next is enabled on every showing, and the current box
    	// states are written into appConfig right away.
    	this.actionNext.setEnabled(verifyPanel(false));
	    // Keyboard focus starts on the Next button.
	    btnNext.requestFocusInWindow();
	}

}
