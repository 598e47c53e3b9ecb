/*
 * Welcome wizard page: a white panel holding a bold heading, a wrapped, read-only welcome text, a
 * flexible spacer and a closing prompt, stacked in a single column; the constructor disables Back.
 */
package com.oblato.csmbackupwizard;

import com.oblato.util.wizard.common.JLabelAA;
import com.oblato.vpm.ui.wizard.Wizard;
import com.oblato.vpm.ui.wizard.WizardImagePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class WelcomePanel extends WizardImagePanel {
	
	public WelcomePanel( Wizard wizard )
	{
		super( wizard );
		// backButton is inherited from WizardImagePanel and is disabled as soon as the page is
		// built.
		backButton.setEnabled(false);
	}

	public JPanel getContentPanel() {
	    JPanel cPanel = new JPanel();
	    cPanel.setBorder( BorderFactory.createEmptyBorder(10,10,5,10) );
	    cPanel.setBackground( Color.white );

	    JLabelAA welcomeLabel = new JLabelAA( Resource.getString("welcomepanel.welcome.wizard") );
	    JTextArea welcomeText = new JTextArea( Resource.getString("welcomepanel.use.wizard") );
	    welcomeText.setLineWrap(true);
	    welcomeText.setWrapStyleWord(true);
	    welcomeText.setEditable(false);
	    welcomeText.setBackground( cPanel.getBackground() );
	    welcomeText.setFont(new Font("Dialog", Font.PLAIN, 13));

	    Component ydist = Box.createVerticalStrut(20);

	    JLabel licenseLabel = new JLabel( Resource.getString("welcomepanel.continue") );

	    GridBagLayout gBL = new GridBagLayout();
	    GridBagConstraints gInp = new GridBagConstraints();
	    gInp.gridx = 0;
	    gInp.gridy = 0;
	    // REMAINDER makes each component end its row, so all four stack vertically in column 0.
	    gInp.gridwidth = GridBagConstraints.REMAINDER;
	    gInp.gridheight = 1;
	    gInp.weightx = 1.0;
	    gInp.weighty = 0.0;
	    gInp.anchor = GridBagConstraints.WEST;
	    gInp.fill   = GridBagConstraints.HORIZONTAL;
	    // The 15-pixel bottom inset separates the heading from the welcome text; it is reset to
	    // zero for the spacer.
	    gInp.insets = new Insets( 0, 0, 15, 0 );
	    gInp.ipadx  = 0;
	    gInp.ipady  = 0;

	    gBL.setConstraints( welcomeLabel, gInp );
	    gInp.gridy++;
	    gBL.setConstraints( welcomeText, gInp );

	    gInp.gridy++;
	    gInp.gridwidth = GridBagConstraints.REMAINDER;
	    gInp.weightx = 0.0;
	    // The spacer alone gets weighty 1.0, so it absorbs spare height and pushes the closing
	    // prompt to the bottom.
	    gInp.weighty = 1.0;
	    gInp.fill = GridBagConstraints.BOTH;
	    gInp.insets = new Insets(0,0,0,0);
	    gBL.setConstraints( ydist, gInp );
	    gInp.gridy++;
	    gInp.gridwidth = GridBagConstraints.REMAINDER;
	    gInp.gridheight = 1;
	    gInp.weightx = 1.0;
	    gInp.weighty = 0.0;
	    gInp.fill = GridBagConstraints.HORIZONTAL;
	    gInp.insets = new Insets( 0, 0, 10, 0 );
	    gBL.setConstraints( licenseLabel, gInp );

	    // The font is applied after the constraints; this is safe because the layout measures
	    // components only when the panel is laid out.
	    welcomeLabel.setFont(new Font("Dialog", Font.BOLD, 14));

	    cPanel.setLayout( gBL );
	    cPanel.add( welcomeLabel );
	    cPanel.add( welcomeText );
	    cPanel.add( ydist );
	    cPanel.add( licenseLabel );

	    return cPanel;
	}
}
