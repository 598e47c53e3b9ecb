package com.oblato.vpm.ui.wizard;

import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * This class represents a wizard panel. It has a side image.
 */
public class WizardImagePanel extends WizardPanel {
  /**
   * Like label, this is assigned only after the WizardPanel constructor returns.
   */
  private Logger logger = Logger.getLogger(WizardImagePanel.class);

  private JLabel label = null;
  /**
   * Constructs a new WizardImagePanel
   * Call on construct: createSideImage( "Welcome1.jpg" )
   * @param wizard
   */
  public WizardImagePanel( Wizard wizard ) {
    super( wizard );
    // The side image goes in the WEST region of the BorderLayout set by WizardPanel, beside the
    // content panel.
    createSideImage( "Welcome1.jpg" );
  }
  /**
   * Constructs a new WizardImagePanel
   * @param wizard
   * @param image
   */
  public WizardImagePanel( Wizard wizard, String image ) {
    super( wizard );
    createSideImage( image );
  }
  /**
   * Constructs a new WizardImagePanel
   * Call on construct: createSideImage( "Welcome1.jpg" )
   * @param wizard
   * @param supportSkip - If true, a skip button is shown instead of the help button.
   */
  public WizardImagePanel( Wizard wizard, boolean supportSkip ) {
    super( wizard, supportSkip );
    createSideImage( "Welcome1.jpg" );
  }
  /**
   * Creates a label on the west side of the panel and sets its image.
   * @param imageName - the image file name
   */
  private void createSideImage( String imageName ) {
    // The label must exist before setLabelImage, which sets its icon.
    label = new JLabel("");
    add( label, BorderLayout.WEST );
    setLabelImage( imageName );
  }
  /**
   * Sets the Label's Image
   * @param imageName
   */
  public void setLabelImage( String imageName ) {
    ImageIcon icon = null;
    try {
      // The name is tried as given first, then relative to com/oblato/vpm/images/.
      icon = WGImageFactory.getInstance().getImage(imageName);
      if (icon==null) {
        icon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/"+imageName);
      }
    }
    catch (Throwable t) {
      logger.error("Could not load image: "+imageName,t);
    }
    // If no image is found, the label keeps whatever icon it already had.
    if (icon==null) {
      logger.error("The image: com/oblato/images/"+imageName+" could not be found.");
      return;
    }
    label.setIcon(icon);
  }
}
