/*
 * Asks whether to update the selected device's firmware and stores the answer in the wizard,
 * switching to an error view when no firmware image is found for the device. init creates the
 * buttons and error text. getContentsPane lays them out above a two-card area, and panelShown then
 * refreshes the texts and picks the card, so these must run in that order. getNextPanelId stores
 * the choice and sends a refusal to the error exit.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FwUpgradePanel extends AbstractTitleWizPanel
{
	private JRadioButton btnYes; // doUpgrade  
	private JRadioButton btnNo; // !doUpgrade  
	
	private JPanel cards;
	private CErrorPanel fwErrorPanel;
	
	/**
	 * Card names shared by cards.add and CardLayout.show; show ignores a name that was never
	 * added.
	 */
	private static final String ERROR_STR = "ERROR"; 
	private static final String NORMAL_STR = "NORMAL";
	
	public FwUpgradePanel(QSWizard wizard) 
	{
		super(wizard, Resource.getString("fwupgradepane.title"));
	}
	
	protected void init()
	{
		btnNo = new JRadioButton(Resource.getStringHtml("fwupgradepanel.no"));
		
		btnYes = new JRadioButton(Resource.getStringHtml("fwupgradepanel.update",
				QSWizard.CURRENT_FW_VERSION));
		
		fwErrorPanel = new CErrorPanel(Resource.getString("fwupgradepanel.error",
				QSWizard.CURRENT_FW_VERSION));
		
		// The group makes the buttons exclusive, so btnYes alone gives the answer; Yes starts
		// selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(btnNo);
		buttonGroup.add(btnYes);
		btnYes.setSelected(true);
		
		// Make sure the yes button has focus
		btnYes.requestFocusInWindow();
	}
	
	protected JPanel getContentsPane()
	{	
		// ***** NORMAL PANEL *****
		JPanel pan = new JPanel(new GridBagLayout());
		
		// SPACER
		pan.add(Box.createVerticalStrut(1),new GridBagConstraints(0,0,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(0,0,0,0), 0,0));
		
		// LINK
		pan.add(new CHyperLinkPanel(new String[] {Resource.getString("fwupgradepane.link.learn.1"), Resource.getString("common.period")},
			new String[] {Resource.getString("fwupgradepane.link.learn.2")}, new int[] { HelpMap.HELP_ID_FIRMWARE_VERSION }),
			new GridBagConstraints(0,1,0,1,1,0,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0), 0,0));

		
		// ***** ERROR PANEL *****
		JPanel errorPanel = new JPanel(new GridBagLayout());
		
		// SPACER to fill up the extra space
		errorPanel.add(Box.createVerticalStrut(1),new GridBagConstraints(0,0,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(0,0,0,0), 0,0));		

		// ERROR MESSAGE
		errorPanel.add(fwErrorPanel,new GridBagConstraints(0,1,0,1,1,0,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0), 0,0));
		
		// LINK
		errorPanel.add(new CHyperLinkPanel(new String[] {Resource.getString("fwupgradepane.link.learn.1"), Resource.getString("common.period")},
			new String[] {Resource.getString("fwupgradepane.link.learn.2")}, new int[] { HelpMap.HELP_ID_FIRMWARE_VERSION }),
			new GridBagConstraints(0,2,0,1,1,0,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0), 0,0));

		
		// CARDS
		cards = new JPanel(new CardLayout());
		// Each card holds its own CHyperLinkPanel because a Swing component can sit in only one
		// container.
		cards.add(pan, NORMAL_STR);
		cards.add(errorPanel, ERROR_STR);

		// ***** MAIN PANEL *****
		JPanel buttonsPanel = new JPanel();
		JPanel mainPanel = new JPanel(new GridBagLayout());
		
		mainPanel.add(new CTextArea(Resource.getString("fwupgradepanel.descr"), this), new GridBagConstraints(0,0,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0), 0,0));
		mainPanel.add(btnNo, new GridBagConstraints(0,1,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,0), 0,0));
		mainPanel.add(btnYes, new GridBagConstraints(0,2,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,0), 0,0));
		mainPanel.add(buttonsPanel, new GridBagConstraints(0,3,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,15,0,30), 0,0));

		// SPACER
		mainPanel.add(Box.createVerticalStrut(5),new GridBagConstraints(0,4,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(0,0,0,0), 0,0));

		// The weighty 1 strut in row 4 takes the spare height, keeping the cards at the bottom.
		mainPanel.add(cards,new GridBagConstraints(0,5,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0), 0,0));

		return mainPanel;
	}
	
	// init values 
	protected void panelShown()
	{ 
		// Disable YES button if filename not found.
		File file = wizard.getFirmwareImageForSelectedDevice();
		
		// On every showing, the texts are rebuilt with the selected device's version, replacing
		// the CURRENT_FW_VERSION text set in init.
		btnYes.setText(Resource.getStringHtml("fwupgradepanel.update",
				QSWizard.getCurrentFwVersionByFirebox(wizard.getSelectedFb())));		
		
		// error panel
		fwErrorPanel.setText(Resource.getString("fwupgradepanel.error",
				QSWizard.getCurrentFwVersionByFirebox(wizard.getSelectedFb())));		
		
		// With an image, Yes is enabled but the selection stays as it was. Without one, No is
		// forced so that the disabled Yes is not stored as chosen.
		if (null != file)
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
			cl.show(cards, ERROR_STR);
		}
	}
	
	//***** ACTIONS *****
	// Set the doFwUpgrade value
	protected boolean verifyPanel(boolean showErrors)
	{
		// Always accepts the page; only whether Yes is selected is stored.
		wizard.setDoFwUpgrade(btnYes.isSelected());
		
		return true;
	}
	
	protected int getNextPanelId()
	{
		// Stores the choice first, so the test below sees the on-screen answer. Example: No
		// selected, or no image found, gives error code 9 and 23; Yes gives 12.
		verifyPanel(false);
		
		if (wizard.getDoFwUpgrade())
		{
			return 12;
		}
		else
		{
			wizard.setErrorCode(9);
			return 23;
		}
	}
}
