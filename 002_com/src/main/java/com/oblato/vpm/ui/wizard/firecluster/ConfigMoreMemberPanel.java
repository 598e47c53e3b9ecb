/*
 * Asks whether another device should join the FireCluster and steers the wizard by the answer. Yes
 * increments the wizard's memberIndex and jumps by name to the "license" page; No follows the base
 * class's normal next step. Back lowers memberIndex when it is above 0 and jumps to the
 * "ipAddress" page. display reports true only while memberIndex is below 1.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ConfigMoreMemberPanel
    extends WizardTitlePanel
    implements HelpIdProvider {

  private static org.apache.log4j.Logger logger = org.apache.log4j.Logger
      .getLogger(ConfigMoreMemberPanel.class);
  /**
   * Filled by the static block before any instance exists, which the constructor needs for its
   * title.
   */
  private static Hashtable<String, String> labelTable = new Hashtable<String, String>();

  /**
   * Initializes localized label strings.
   */
  static {
    try {
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  } 

  
  /**
   * Same scheme as the mode page: each row is {table key, resource key, English fallback}, and a
   * null resource uses the fallback.
   */
  private static void initLocalization() {
    final String[][] KEY_ARRAY = { 
        { "titleText", "config.member.titleText", "Add another cluster member", },
        {"moreMemberText", "config.member.moreMemberText", "Do you want to add another device to the FireCluster?", },
        { "yesLabel", "config.common.yesLabel", "Yes"},
        { "noLabel", "config.common.noLabel", "No"},
      };
    
    for (int i = 0; i < KEY_ARRAY.length; i++) { 
      String label = LocalizeUtils.getResStr( 
          FireClusterConfigWizard.resources, KEY_ARRAY[i][1]);
      if (label != null) {
        labelTable.put(KEY_ARRAY[i][0], label);
      } else {
        labelTable.put(KEY_ARRAY[i][0], KEY_ARRAY[i][2]);
      }
    }
  }

  private final FireClusterConfigWizard myWizard;

  private JLabel infoLabel;
  private JRadioButton yesButton;
  private JRadioButton noButton;

  public ConfigMoreMemberPanel(FireClusterConfigWizard wizard) {
    super(wizard, labelTable.get("titleText"));
    myWizard = wizard;
  }

  public String getHelpId() {
    return "MoreMemberPanel";
  }


  public JComponent getContentPanel() {
    // create component
    infoLabel = new JLabel( labelTable.get("moreMemberText") );

    yesButton = new JRadioButton( labelTable.get("yesLabel") ); 
    // Yes is the default, so Next adds a member unless the user picks No.
    yesButton.setSelected(true);

    noButton = new JRadioButton( labelTable.get("noLabel") ); 

    // put the button into a button group
    ButtonGroup group = new ButtonGroup();
    group.add(yesButton);
    group.add(noButton);

    // Two rows of one column stack the buttons vertically with 5-pixel gaps.
    JPanel subPanel = new JPanel(new GridLayout(2, 1, 5, 5));
    subPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
    subPanel.add(yesButton);
    subPanel.add(noButton);

    // align the content
    JPanel memberPanel = new JPanel();
    memberPanel.setBorder(BorderFactory.createEmptyBorder(30, 10, 10, 30));
    memberPanel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.anchor        = GridBagConstraints.NORTHWEST;
    c.fill          = GridBagConstraints.BOTH;
    c.insets        = new Insets(0, 0, 5, 5);
    c.ipadx         = 0;
    c.ipady         = 0;
    c.weightx       = 0.0;
    c.weighty       = 0.0;
    c.gridwidth     = GridBagConstraints.REMAINDER;
    // adds the components
    memberPanel.add(infoLabel, c);
    
    c.weightx       = 1.0;
    c.gridwidth     = GridBagConstraints.REMAINDER;
    memberPanel.add(subPanel, c);
    
    c.weightx       = 1.0;
    c.weighty       = 1.0;
    c.gridwidth     = GridBagConstraints.REMAINDER;
    // The rigid area is the only component with vertical weight, so it absorbs spare height and
    // keeps the label and buttons at the top left.
    memberPanel.add(Box.createRigidArea(new Dimension( 5, 5 )), c);       

    return memberPanel;
  }

  @Override
  public boolean display() {
    return myWizard.memberIndex < 1;
  }
  
  @Override
  public void back(ActionEvent event) {
    // The guard keeps Back from pushing memberIndex below 0; for example, 1 becomes 0, but 0 stays
    // 0.
    if (myWizard.memberIndex > 0) {
      --myWizard.memberIndex;
    }
    wizard.next("ipAddress");
  }

  @Override
  public void next(ActionEvent event) {
    // Yes advances memberIndex before jumping to "license"; No leaves the count unchanged and uses
    // the default next page.
    if (yesButton.isSelected()) {
      ++myWizard.memberIndex;
      wizard.next("license");
    } else {
      super.next(event);
    }
  }
  
}
