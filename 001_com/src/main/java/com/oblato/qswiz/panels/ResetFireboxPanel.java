package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.FamilyInfo;
import com.oblato.util.ModelInfo;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard page with reset instructions. Title, text, help link and picture depend on the model
 * family and on the appConfig.useDownArrow flag, which is passed on as safemode.
 */
@SuppressWarnings("serial")
public class ResetFireboxPanel extends AbstractTitleWizPanel
{
  private CTextArea	descr;
  private JLabel	imgLabel;

  private JPanel	linkPanelBox;

  public ResetFireboxPanel(QSWizard wiz)
  {
    super(wiz, Resource.getString("resetfireboxpanel.titlesm"));
  }

  /**
   * All widgets of this panel are built in getContentsPane.
   */
  protected void init()
  {

  }

  protected JPanel getContentsPane()
  {
    // These three are filled by updateContent on each showing, which relies on them having been
    // created here.
    descr = new CTextArea("", this);
    imgLabel = new JLabel("", null, JLabel.CENTER);
    linkPanelBox = new JPanel(new BorderLayout());

    // add sub-panel so that the image will stick to the top, and then
    // the link panel and then last, the button panel
    JPanel p = new JPanel(new GridBagLayout());
    p.add(descr, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    // The image row and the strut below both take weighty 1.0, so they share any extra height and
    // the text stays at the top.
    p.add(imgLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
      GridBagConstraints.WEST, GridBagConstraints.BOTH,
      new Insets(0, 0, 0, 0), 0, 0));
    p.add(Box.createVerticalStrut(5),
      new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the link box spans the rest of its row.
    p.add(linkPanelBox, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 0), 0, 0));

    JPanel p2 = new JPanel(new GridBagLayout());
    p2.add(p, new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0,
      GridBagConstraints.WEST, GridBagConstraints.BOTH,
      new Insets(0, 0, 0, 0), 0, 0));
    p2.add(Box.createVerticalStrut(5),
      new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
        new Insets(0, 0, 0, 0), 0, 0));

    return p2;
  }

  /****************************************************************************
   * Next panel
   * 
   * @return Next Panel
   ****************************************************************************/
  protected int getNextPanelId()
  {
  	return 8;
  }

  /***************************************************************************
   * Validate user input
   * 
   * @return true if input is valid
   ****************************************************************************/
  protected boolean verifyPanel(boolean showDialog)
  {
  	// There is nothing to check here, so Next is always enabled.
  	return true;
  }

  /****************************************************************************
   *
   * Called everytime the panel is made visible.
   *
   ****************************************************************************/
  protected void panelShown()
  {
    boolean flag = wizard.appConfig.useDownArrow;
    String modelFamily = wizard.appConfig.modelFamily;

    FamilyInfo fwInfo = ModelInfo.getFamilyInfo(modelFamily);

    // Yakima always shows the down-arrow image
    if ("Yakima".equals(modelFamily))
      flag = true;

    // An unknown family gives a null fwInfo, which counts as having no LCD.
    boolean isLCD = fwInfo != null && fwInfo.hasLCD();

    // if we show a message telling user to simultaneously hold down the uparrow
    // and downarrow, we should change the title accordingly (since this is only shown
    // when the unit is in safemode, we will only change this title when flag=true)
    if (flag)
    {
      // In safe mode, models without an LCD get their own title key.
      if (isLCD)
        setTitle(Resource.getString("resetfireboxpanel.titlesm"));
      else
		    setTitle(Resource.getString("resetfireboxpanel.noLcd.titlesm"));
    }
	  else
		  setTitle(Resource.getString("resetfireboxpanel.title"));

    // The flag is passed on as safemode, so Yakima always gets the safe-mode text, link and image.
    updateContent(modelFamily, flag, isLCD);

    actionNext.setEnabled(verifyPanel(false));
    btnNext.requestFocusInWindow();
  }

  protected void updateContent(String modelFamily, boolean safemode, boolean isLCD)
  {
  	String s = null;
    // first compose the linkpanelbox.
    CHyperLinkPanel linkPanel = null;
    // The link text and help topic switch between the safe-mode and recovery-mode variants.
    if (safemode)
    {
    	linkPanel = new CHyperLinkPanel(
          new String[]{Resource.getString("resetfireboxpanel.link.safeMode.desc"),
                       Resource.getString("resetfireboxpanel.link.2")},
          new String[]{Resource.getString("resetfireboxpanel.linksm.4")},
          new int[]{HelpMap.HELP_ID_SAFE_MODE});
    }
    else
    {
      linkPanel = new CHyperLinkPanel(
          new String[]{Resource.getString("resetfireboxpanel.link.1"),
                       Resource.getString("resetfireboxpanel.link.2")},
          new String[]{Resource.getString("resetfireboxpanel.link.3")},
          new int[]{HelpMap.HELP_ID_RECOVERY_MODE});
    }
    
    // panelShown runs on every showing. Clearing first keeps only the link panel from this
    // showing.
    linkPanelBox.removeAll();
    linkPanelBox.add(linkPanel, BorderLayout.CENTER);
    
    // We must be careful when using { } within MessageFormat, since it uses those curly braces 
    // for formatting. So if there is only 1 argument, always use {0}
    String imgname = "Reset.png";
    String desc = null;
    FamilyInfo fwInfo = ModelInfo.getFamilyInfo(modelFamily);
    // An unknown family still gets a readable name for the {0} placeholder.
    String devDesc = (fwInfo == null) ?  Resource.getString("singlefbfoundpanel.fw.unknown") : fwInfo.getDesc();
    
    String qswType = ModelInfo.getQSWType(modelFamily);
    QSWizard.QSWType type = QSWizard.QSWType.getQSWTypeByValue(qswType);
    
    
    // Get the panel resources for this given type
    QSWizard.QSWTypePanelResource panelResources = QSWizard.getQSWTypePanelResource(type);
    
    // For an unknown type, the link panel has already been replaced above, but the image keeps
    // whatever an earlier showing set.
    if (panelResources == null) {
      WizLogger.logPrint("Unknown QSW type: " + qswType);
      
      // set the description to blank
      descr.setText("");

      // when done, return
      return;
    }
    
    if (safemode)
    {
      desc = Resource.getString(panelResources.getResetFireboxPanel_safeModeDesc());
      imgname = "ResetSM.png";
    }
    else
    {
      desc = Resource.getString(panelResources.getResetFireboxPanel_recoveryModeDesc());
      imgname = "Reset.png";
    }
    
    // insert the device description when the text has a placeholder
    if (desc.indexOf("{0}") != -1) {
      // Only {0} is checked, so text with no {0} is shown as it stands and is never run through
      // MessageFormat.
      s = MessageFormat.format(desc, new Object[]{devDesc});
      descr.setText(s);
    } else {
      descr.setText(desc);
    }

	// If no image is found, the icon from an earlier showing stays.
	Image img = QSWizard.getFamilyImage(modelFamily, imgname);
	if (img != null)
	{			  
	  imgLabel.setIcon(new ImageIcon(img));
	}

  }



}
