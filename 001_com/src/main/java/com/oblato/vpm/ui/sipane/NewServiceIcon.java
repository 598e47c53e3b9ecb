package com.oblato.vpm.ui.sipane;

import com.borland.jbcl.layout.BoxLayout2;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * A simplified service icon: an image above a card holding the service name.
 * <p>
 * This class resizes itself on the fly, as the child NewServiceIconCard behaves
 * likewise.
 *
 * @see NewSelectableIcon
 * @see NewServiceIconCard
 */
public class NewServiceIcon extends JPanel {

  private Logger logger = Logger.getLogger(NewServiceIcon.class);

  //UI colors
  Color defaultBackground = VpmUIManager.getColor(
      "default.selection.background");
  Color defaultForeground = VpmUIManager.getColor(
      "default.selection.foreground");

  // components in this collection
  private BoxLayout2 layout = new BoxLayout2();
  private JPanel paneTop = new JPanel();
  private GridBagLayout layoutTop = new GridBagLayout();
  private NewSelectableIcon labelIcon = null;
  private NewServiceIconCard deck = null;

  private JLabel lblEnabled;
  private JLabel lblIncoming;

  /**
   * Constructor
   *
   * @param propMgr
   */
  public NewServiceIcon(IPropertyManager propMgr) {
    super();
    // These insets (22 px vertical, 2 px horizontal) are added back in refreshDisplay, so the
    // fixed size includes them.
    setBorder(new EmptyBorder(11, 1, 11, 1));
    // A failure here is only printed, so deck or labelIcon may be left unset.
    try {
       // create the card
      deck = new NewServiceIconCard(propMgr);
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Refreshes the display of this icon based on the given service object:
   * its name, tooltip and large icon.
   * <p>
   * @param icon The service object to display.
   */
  public void refreshDisplay(ServiceIconObj icon) {
    // A null object leaves the previous content displayed.
    if (icon == null) {
      return;
    }

    // The card's label reads this object when it next clears its highlight, so it must be set
    // before highlighting.
    deck.setServiceIcon(icon);

    String name = "";
    if (icon.getName() != null) {
      name = icon.getName();
    }
    deck.refreshDisplay(name);

    // tooltip only for long names
    String ttip = null;
    // Names longer than 15 characters get the full name as tooltip. Shorter names pass null, which
    // removes any earlier tooltip. The length is taken before the card trims the name.
    if (name.length() > 15) {
      ttip = name;
    }

    setToolTipText(ttip);

    // adjust the image of this panel...
    ImageIcon img = (ImageIcon) VpmUIManager.getLargeIcon(icon);
    labelIcon.setImageIcon(img);

    // The size reserves the edit box's full maximum height below the icon, not the label's height.
    // Example: width 128+1+1 = 130.
    int h = deck.getMaxHeight() + labelIcon.getMaxHeight();
    int w = deck.getMaxWidth();

    Border b = getBorder();
    if (b != null) {
      Insets ins = b.getBorderInsets(this);
      if (ins != null) {
        h += (ins.top + ins.bottom);
        w += (ins.left + ins.right);
      }
    }
    // Identical minimum, maximum and preferred sizes keep the BoxLayout parent from stretching
    // this panel.
    setMaximumSize(new Dimension(w, h));
    setMinimumSize(new Dimension(w, h));
    setPreferredSize(new Dimension(w, h));
  }

  /**
   *
   * @throws Exception
   */
  private void jbInit() throws Exception {
    GridBagConstraints gbc = new GridBagConstraints();
    Object cstraint = null;
    this.setLayout(layout);
    setOpaque(false);
    setAlignmentX(0.0F);

    setFocusable(true);
    setFocusTraversalKeysEnabled(true);

    // default layout settings
    layout.setAxis(javax.swing.BoxLayout.Y_AXIS);

    // top row
    paneTop.setLayout(layoutTop);
    // gbc is reused for every cell, so each field set stays in force until changed. The SOUTH
    // anchor set for the fourth row also applies to the icon and to the third column.
    gbc.fill = GridBagConstraints.HORIZONTAL;

    // first column
    gbc.gridx = 0;
    gbc.gridheight = 1;
    // first row
    gbc.gridy = 0;

    lblEnabled = new JLabel();

    layoutTop.setConstraints(lblEnabled, gbc);
    paneTop.setOpaque(false);
    paneTop.add(lblEnabled);

    // second row
    gbc.gridy = 1;
    JLabel dummyLabel1 = new JLabel();

    layoutTop.setConstraints(dummyLabel1, gbc);
    paneTop.add(dummyLabel1);

    // third row
    gbc.gridy = 2;
    JLabel dummyLabel2 = new JLabel();

    layoutTop.setConstraints(dummyLabel2, gbc);
    paneTop.add(dummyLabel2);
    // fourth row
    gbc.gridy = 3;
    gbc.anchor = GridBagConstraints.SOUTH;

    lblIncoming = new JLabel();

    layoutTop.setConstraints(lblIncoming, gbc);
    paneTop.add(lblIncoming);

    // next column
    gbc.gridx = 1;
    // first row
    gbc.gridy = 0;
    // The icon spans rows 0 to 4 of the middle column, so the labels in columns 0 and 2 sit beside
    // it.
    gbc.gridheight = 5;

    labelIcon = new NewSelectableIcon();
    layoutTop.setConstraints(labelIcon, gbc);
    paneTop.add(labelIcon);

    // next column
    gbc.gridheight = 1;
    gbc.gridx = 2;
    // first row
    gbc.gridy = 0;
    JLabel dummyLabel5 = new JLabel();
    layoutTop.setConstraints(dummyLabel5, gbc);
    paneTop.add(dummyLabel5);

    // same column
    gbc.gridx = 2;
    // second row
    gbc.gridy = 1;
    JLabel dummyLabel6 = new JLabel();
    layoutTop.setConstraints(dummyLabel6, gbc);
    paneTop.add(dummyLabel6);

    // same column
    gbc.gridx = 2;
    // third row
    gbc.gridy = 2;
    JLabel dummyLabel7 = new JLabel();
    layoutTop.setConstraints(dummyLabel7, gbc);
    paneTop.add(dummyLabel7);

    // same column
    gbc.gridx = 2;
    // fourth row
    gbc.gridy = 3;
    JLabel dummyLabel8 = new JLabel();
    paneTop.add(dummyLabel8);

    // The Y-axis BoxLayout stacks children in add order: this top row first, then the card below
    // it.
    this.add(paneTop, null);

    // end top row

    //second row
    this.add(deck, null);
  }

  /**
   * Sets the icon to be highlighted if <code>highlighted</code> is true. Else
   * removes the highlight.
   *
   * @param highlighted True if this object is hilighted, false if not.
   */
  public void highlightChildren(boolean highlighted) {
    // On false, the icon keeps whatever image it shows and only the card's label is reset.
    labelIcon.highlight(highlighted);
    deck.highlight(highlighted);
  }

  /**
   * @return The text of the card's edit box, or an empty string if there is no card.
   */
  public String getName() {
    // Overrides Component.getName to return the edit text. deck is null until the constructor
    // assigns it, or if creating it fails.
    if (deck == null) {
       return "";
    }
    return deck.getText();
  }
}
