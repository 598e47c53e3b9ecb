/*
 * Builds a wizard panel's center area as a black pane with a side image pinned at the top left and
 * the subclass contents filling the rest.
 */
package com.oblato.util.wizard.panels;

import com.oblato.util.wizard.AbstractWizard;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel contains the contents pane within a side image
 */
public abstract class AbstractImageWizPanel extends AbstractWizPanel {

	/**
	 * For Derived class WizPanel.class.newInstance() to work
	 */
	public AbstractImageWizPanel() {
		// This path builds no panes and sets no wizard.
		super();
	}
	public AbstractImageWizPanel(AbstractWizard wizard) {
		super(wizard);
	}
	
	protected JPanel getContentPane() {
		JPanel mainPane = new JPanel(new BorderLayout());
		mainPane.setBackground(Color.black);
		JLabel lbl = new JLabel(new ImageIcon(AbstractWizard.getCommonImage("SideWgImage.jpg")));
		lbl.setVerticalAlignment(JLabel.TOP);
		mainPane.add(lbl, BorderLayout.WEST);
		// Called from the base constructor after init(), before subclass field initializers run,
		// so the contents may only rely on state set in init().
		JPanel contentPane = getContentsPane();
		// Overrides any background the subclass gave its contents with the title-pane white.
		contentPane.setBackground(AbstractWizPanel.COLOR_TITLE_PANE);
		mainPane.add(contentPane, BorderLayout.CENTER);
		return mainPane;
	}
	
}
