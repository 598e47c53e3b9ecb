/*
 * Shows a yes/no choice about installing, reinstalling or updating firmware on the selected
 * device, in a firmware form or an edge form chosen by the wizard's device checks, and stores the
 * answer in the wizard. init creates the buttons, title and firmware error text. getContentsPane
 * places them above a three-card area and creates infoText and cards. panelShown then fills the
 * texts, the enabled states and the visible card, so the three must run in that order.
 * upgradeRequired, set on each showing, and the stored choice together pick the next panel id.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FwReinstallPanel extends AbstractTitleWizPanel
{
	private JRadioButton btnYes; // doUpgrade  
	private JRadioButton btnNo; // !doUpgrade  
	private CTextArea txtTitle;
	private CInfoPanel infoText;
	private CErrorPanel fwErrorPanel;
	private JPanel cards;
	
	/**
	 * Starts true and is rewritten whenever the firmware or edge form is shown; getNextPanelId
	 * reads it only for non-edge devices.
	 */
	private boolean upgradeRequired = true;
	
	private static final String FW_ERROR_STR = "FW_ERROR"; 
	private static final String EDGE_ERROR_STR = "EDGE_ERROR"; 
	private static final String NORMAL_STR = "NORMAL";
	
	public FwReinstallPanel(QSWizard wizard) 
	{
		super(wizard, Resource.getString("fwreinstallpanel.title"));
	}
	
	protected void init()
	{
		btnNo = new JRadioButton(Resource.getStringHtml("fwreinstallpanel.no"));
		
		btnYes = new JRadioButton(Resource.getStringHtml("fwreinstallpanel.fw.update", QSWizard.CURRENT_FW_VERSION));
		
		fwErrorPanel = new CErrorPanel(Resource.getString("fwreinstallpanel.error.fw", QSWizard.CURRENT_FW_VERSION));
		
		// The group makes the two buttons exclusive, so verifyPanel can read the answer from
		// btnYes alone; Yes is the default until panelShown changes it.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(btnNo);
		buttonGroup.add(btnYes);
		btnYes.setSelected(true);
		
		
		// Make sure the yes button has focus
		btnYes.requestFocusInWindow();
		
		txtTitle = new CTextArea(Resource.getString("fwreinstallpanel.descr"), this); 
	}
	
	protected JPanel getContentsPane()
	{
		//***** INFO *****
		infoText = new CInfoPanel(Resource.getString("fwreinstallpanel.info"));
	
		// In each card, row 0 is a strut with weighty 1 that takes the spare height and pushes the
		// text and link down; gridwidth 0 is GridBagConstraints.REMAINDER.
		JPanel normalPanel = new JPanel(new GridBagLayout());
		
		//***** SPACER *****
		normalPanel.add(Box.createVerticalStrut(1),new GridBagConstraints(0,0,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(0,0,0,0), 0,0));
		
		//***** INFO TEXT *****
		normalPanel.add(infoText,new GridBagConstraints(0,1,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0), 0,0));		

		//***** LINK *****
		normalPanel.add(new CHyperLinkPanel(new String[] {Resource.getString("fwreinstallpanel.link.learn.1"), Resource.getString("common.period")},
				new String[] {Resource.getString("fwreinstallpanel.link.learn.2")}, new int[] { HelpMap.HELP_ID_FIRMWARE_VERSION }),
				new GridBagConstraints(0,2,0,1,1,0,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0), 0,0));


		// Firwmare reference error
		JPanel errorPanel = new JPanel(new GridBagLayout());

		//***** SPACER *****
		errorPanel.add(Box.createVerticalStrut(1),new GridBagConstraints(0,0,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(0,0,0,0), 0,0));		

		//***** ERROR TEXT *****
		errorPanel.add(fwErrorPanel,new GridBagConstraints(0,1,0,1,1,0,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0), 0,0));
		
		//***** LINK *****
		errorPanel.add(new CHyperLinkPanel(new String[] {Resource.getString("fwreinstallpanel.link.learn.1"), Resource.getString("common.period")},
				new String[] {Resource.getString("fwreinstallpanel.link.learn.2")}, new int[] { HelpMap.HELP_ID_FIRMWARE_VERSION }),
				new GridBagConstraints(0,2,0,1,1,0,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0), 0,0));
		
		// Edge reference error
		JPanel edgePanel = new JPanel(new GridBagLayout());

		//***** SPACER *****
		edgePanel.add(Box.createVerticalStrut(1),new GridBagConstraints(0,0,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(0,0,0,0), 0,0));

		//***** ERROR TEXT *****
		edgePanel.add(new CErrorPanel(Resource.getString("fwreinstallpanel.error.edge", QSWizard.CURRENT_EDGE_VERSION)),new GridBagConstraints(0,1,0,1,1,0,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0), 0,0));
		
		//***** LINK *****
		edgePanel.add(new CHyperLinkPanel(new String[] {Resource.getString("fwreinstallpanel.link.learn.1"), Resource.getString("common.period")},
				new String[] {Resource.getString("fwreinstallpanel.link.learn.2")}, new int[] { HelpMap.HELP_ID_FIRMWARE_VERSION }),
				new GridBagConstraints(0,2,0,1,1,0,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0), 0,0));

		// Cards
		cards = new JPanel(new CardLayout());
		// Each card gets its own CHyperLinkPanel because a Swing component can sit in only one
		// container; these names must match the ones passed to CardLayout.show below.
		cards.add(normalPanel, NORMAL_STR);
		cards.add(errorPanel, FW_ERROR_STR);
		cards.add(edgePanel, EDGE_ERROR_STR);
		
		//***** CONTENT *****
		JPanel cPanel = new JPanel(new GridBagLayout());
		
		cPanel.add(txtTitle, new GridBagConstraints(0,0,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0), 0,0));
		cPanel.add(btnNo, new GridBagConstraints(0,1,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,0), 0,0));
		cPanel.add(btnYes, new GridBagConstraints(0,2,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,0), 0,0));

		// SPACER
		cPanel.add(Box.createVerticalStrut(5),new GridBagConstraints(0,3,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(0,0,0,0), 0,0));
		
		// The weighty 1 strut in row 3 takes the spare height, so the cards stay at the bottom
		// under the buttons.
		cPanel.add(cards,new GridBagConstraints(0,4,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0), 0,0));
		
		
		return cPanel;
	}
	
	// init values 
	protected void panelShown()
	{ 
		// If the selected FB is in sysB then we do FW upgrade.
		if (QSWizard.isEdgeSysB(wizard.getSelectedFb()))
		{
			// The edge check runs first, so a device that passes both checks gets the edge form.
			panelShownEdge();
		}
		else if (QSWizard.isSysBFw(wizard.getSelectedFb()))
		{
			panelShownFw();
		}
		else
		{
			// No form applies, so texts, buttons, card and upgradeRequired keep what the last
			// showing left.
			WizLogger.logPrint("Trying to show Install/Reinstall panel, but selected FB is not in sysB");
		}
	}

	
	/**
	 * The image check runs first: with no image, Yes is disabled, No is selected and the firmware
	 * error card is shown. The version check then sets texts and the default. A current version
	 * defaults to No and makes the upgrade optional; an unknown version disables No and makes it
	 * required; any other version keeps the selection and makes it required.
	 */
	private void panelShownFw()
	{
		// Disable YES button if filename not found.
		if (wizard.getFirmwareImageForSelectedDevice() != null)
		{
			// enable
			btnYes.setEnabled(true);
        
			// show normal
			CardLayout cl = (CardLayout) cards.getLayout();
			cl.show(cards, NORMAL_STR);
		}
		else 
		{
			// disable
			btnYes.setEnabled(false);
			// Forcing No stops a disabled Yes from staying selected, since verifyPanel stores only
			// btnYes.isSelected().
			btnNo.setSelected(true);
			// show error
			CardLayout cl = (CardLayout) cards.getLayout();
			cl.show(cards, FW_ERROR_STR);
		}
		
		// FW version and buttons
		infoText.setText(Resource.getString("fwreinstallpanel.fw.info"));
		if (QSWizard.isCurrentFwVersion(wizard.getSelectedFb()))
		{
			// current version
			txtTitle.setText(Resource.getString("fwreinstallpanel.fw.current"));
			btnYes.setText(Resource.getString("fwreinstallpanel.fw.reinstall", QSWizard.getCurrentFwVersionByFirebox(wizard.getSelectedFb())));		
			btnNo.setEnabled(true);
			btnNo.setSelected(true);
			upgradeRequired = false;
			infoText.setVisible(true);
		}
		else if (QSWizard.isUnknownFwVersion(wizard.getSelectedFb()))
		{
			// new fb just shipped with installed with factory default	
			txtTitle.setText(Resource.getString("fwreinstallpanel.fw.nofw"));
			btnYes.setText(Resource.getString("fwreinstallpanel.fw.install", QSWizard.getCurrentFwVersionByFirebox(wizard.getSelectedFb())));
			btnNo.setEnabled(false);
			// With no image, Yes is disabled, so the disabled No stays selected; verifyPanel
			// stores false and, with upgradeRequired true, getNextPanelId takes the error exit.
			if (btnYes.isEnabled())
			{
				btnYes.setSelected(true);
			}
			upgradeRequired = true;
			infoText.setVisible(false);
		}
		else
		{
			// old version
			txtTitle.setText(Resource.getString("fwreinstallpanel.fw.old"));
			btnYes.setText(Resource.getString("fwreinstallpanel.fw.update", QSWizard.getCurrentFwVersionByFirebox(wizard.getSelectedFb())));
			// The selection is not touched here, so the one left by init, an earlier showing or
			// the missing-image branch stays.
			btnNo.setEnabled(true);
			upgradeRequired = true;
			infoText.setVisible(true);
		}
		
		// error panel
		fwErrorPanel.setText(Resource.getString("fwreinstallpanel.error.fw",
						QSWizard.getCurrentFwVersionByFirebox(wizard.getSelectedFb())));

	}
	
	/**
	 * Follows the same steps as panelShownFw, but shows the edge error card, fills texts from
	 * QSWizard.CURRENT_EDGE_VERSION rather than a per-device version, and hides infoText in every
	 * case.
	 */
	private void panelShownEdge()
	{
		// Disable YES button if filename not found.
		if (wizard.getFirmwareImageForSelectedDevice() != null)
		{
			// enable
			btnYes.setEnabled(true);
        
			// show normal
			CardLayout cl = (CardLayout) cards.getLayout();
			cl.show(cards, NORMAL_STR);
		}
		else 
		{
			// disable
			btnYes.setEnabled(false);
			btnNo.setSelected(true);
			// show error
			CardLayout cl = (CardLayout) cards.getLayout();
			cl.show(cards, EDGE_ERROR_STR);
		}
        
		// edge version and buttons
		if (QSWizard.isCurrentEdgeVersion(wizard.getSelectedFb()))
		{
			// current version
			txtTitle.setText(Resource.getString("fwreinstallpanel.edge.current"));
			btnYes.setText(Resource.getString("fwreinstallpanel.edge.reinstall", QSWizard.CURRENT_EDGE_VERSION));		
			btnNo.setEnabled(true);
			btnNo.setSelected(true);
			upgradeRequired = false;
		}
		else if (QSWizard.isUnknownEdgeVersion(wizard.getSelectedFb()))
		{
			// new fb just shipped with installed with factory default	
			txtTitle.setText(Resource.getString("fwreinstallpanel.edge.noedge"));
			btnYes.setText(Resource.getString("fwreinstallpanel.edge.install", QSWizard.CURRENT_EDGE_VERSION));
			btnNo.setEnabled(false);
			if (btnYes.isEnabled())
			{
				btnYes.setSelected(true);
			}
			upgradeRequired = true;			
		}
		else
		{
			// old version
			txtTitle.setText(Resource.getString("fwreinstallpanel.edge.old"));
			btnYes.setText(Resource.getString("fwreinstallpanel.edge.update", QSWizard.CURRENT_EDGE_VERSION));
			btnNo.setEnabled(true);
			upgradeRequired = true;
		}
		infoText.setVisible(false);

	}

	//***** ACTIONS *****
	// Save the doFwUpgrade value
	protected boolean verifyPanel(boolean showErrors)
	{
		// Never rejects the page; it only copies whether Yes is selected into the wizard.
		wizard.setDoFwUpgrade(btnYes.isSelected());		
		return true;
	}
	
	
	protected int getNextPanelId()
	{
		// Stores the choice first, so getDoFwUpgrade below sees what is on screen.
		verifyPanel(false);
		
		// For Edge, this panel is just a confirmation.
		if (QSWizard.isEdgeSysB(wizard.getSelectedFb()))
		{
			// Edge devices always go to 29, whatever is chosen.
			return 29;
		}
		else
		{
			// Throw an error and go exit panel, if we are not upgrading
			if (upgradeRequired && !wizard.getDoFwUpgrade())
			{
				// Example: an old firmware version (upgradeRequired true) with No chosen sets
				// error code 9 and returns 23. A current version with No chosen returns 12,
				// because upgradeRequired is false.
				wizard.setErrorCode(9);
				return 23;
			}

			return 12;
		}
	}
}
