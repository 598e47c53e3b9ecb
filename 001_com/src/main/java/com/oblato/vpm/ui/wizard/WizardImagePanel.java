/*
 * A wizard page that shows a picture in the west area beside the normal content and button bar,
 * Welcome1.jpg by default. The image name is tried as given and then under the vpm images folder.
 * If neither loads, the failure is logged and the label keeps whatever icon it had.
 */
package com.oblato.vpm.ui.wizard;

import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class WizardImagePanel extends WizardPanel
{
	private Logger logger = Logger.getLogger(WizardImagePanel.class);

	private JLabel label = null;

	public WizardImagePanel(final Wizard wizard)
	{
		super(wizard);
		createSideImage("Welcome1.jpg");
	}

	public WizardImagePanel(final Wizard wizard, final String imageName)
	{
		super(wizard);
		createSideImage(imageName);
	}

	private void createSideImage(final String imageName)
	{
		label = new JLabel("");
		add(label, BorderLayout.WEST);
		setLabelImage(imageName);
	}

	/**
	 * Can also be called later to swap the picture. A failed load leaves the previous icon in
	 * place rather than clearing it.
	 */
	public void setLabelImage(final String imageName)
	{
		ImageIcon image = null;

		// Attempt to read in the file first.
		try
		{
			image = WGImageFactory.getInstance().getImage(imageName);
			if (image == null)
			{
				image = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/" + imageName);
			}
		}
		catch (final Throwable t)
		{
			logger.error("Could not load image: " + imageName, t);
		}

		if (image == null)
		{
			logger.error("The image: com/oblato/images/" + imageName + " could not be found.");
			return;
		}

		label.setIcon(image);
	}
}
