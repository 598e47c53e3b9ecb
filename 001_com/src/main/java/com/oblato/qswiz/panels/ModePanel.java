/*
 * A wizard page lets the user choose routed or transparent configuration mode from a combo box,
 * with help text describing each mode. The mode is stored in wizard.appConfig.mode as the combo
 * index, 0 for Routed and 1 for Transparent. init selects the stored index, and verifyPanel writes
 * the current index back. Every selection is accepted, so Next is always enabled and the next page
 * is always id 15.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CTitlePanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ModePanel extends AbstractTitleWizPanel
{
  private JComboBox cbxMode;

  /**
   * The array order fixes the stored value: index 0 is Routed and index 1 is Transparent.
   */
  private static final String[] MODE_STR = { "Routed", "Transparent" };

  public ModePanel(QSWizard wiz)
  {
    super(wiz,"");
  }


  protected void init()
  {
    cbxMode = new JComboBox(MODE_STR);
    // JComboBox.setSelectedIndex throws IllegalArgumentException for a stored mode below -1 or
    // above 1.
    cbxMode.setSelectedIndex(wizard.appConfig.mode);
  }


  protected JPanel getContentsPane()
  {
    JLabel lblRoutedMode = new JLabel("Routed Mode");
    JLabel lblTransparentMode = new JLabel("Transparent Mode");

    // Set Header Fonts
    Font font = getFont();
    // Each header gets a bold font with the panel font's name and size.
    lblRoutedMode.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
    lblTransparentMode.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

    // Initialize Contents Panel
    JPanel pnl = new JPanel(new GridBagLayout());
    pnl.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));

    pnl.add(new CTitlePanel("Firebox Mode"),
             new GridBagConstraints(0,0,0,1,1,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(0,0,5,0),0,0));

    pnl.add(new JLabel("Please select a configuration mode:"),
           new GridBagConstraints(0,1,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));

    pnl.add(cbxMode,
           new GridBagConstraints(0,3,0,1,1,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,20,20,50),0,0));

    String help = "Router Mode:\n" +
                  "  * All Firebox interfaces will be assigned separate IP addresses \n" +
                  "    on differnet subnets\n" +
                  "  * The Firebox will act like a router/gateway\n\n" +
                  "Transparent Mode:\n" +
                  "  * All Firebox interfaces will be assigned the same static IP \n" +
                  "    address on the same subnet\n" +
                  "  * The Firebox will act like a network switch";

    pnl.add(new CTextArea(help,this),
            new GridBagConstraints(0,4,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,0,10,0), 0,0));


    // A strut with weighty 1 in row 10 takes the leftover height and keeps the contents at the
    // top.
    pnl.add(Box.createVerticalStrut(5),
              new GridBagConstraints(0,10,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(0,0,0,0),0,0));

    return pnl;
    }


    protected int getNextPanelId() { return 15; }

    protected boolean verifyPanel(boolean showMessage)
    {
      // Copies the selection into the config on every call, including the one from panelShown.
      wizard.appConfig.mode = cbxMode.getSelectedIndex();
      return true;
    }

  protected void panelShown()
  {
	  // verifyPanel always returns true, so this enables Next and also saves the current
	  // selection.
	  actionNext.setEnabled(verifyPanel(false));	  
	  cbxMode.requestFocusInWindow();
  }


}
