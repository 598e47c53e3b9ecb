/*
 * Shows the wait-while-resetting page of the wizard: a description, a title and an image chosen
 * from the model family in the shared appConfig and from whether the down-arrow (safe mode) flag
 * is set. getContentsPane builds the description area and image label once, and panelShown then
 * calls updateContent each time the page appears. updateContent writes into those widgets, so
 * getContentsPane must have run first. When Next is pressed, doNext can turn on discovery of all
 * devices, and getNextPanelId picks the following page from how many server interfaces the wizard
 * reports.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.ModelInfo;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class ResetWaitPanel extends AbstractTitleWizPanel
{
  /**
   * Created in getContentsPane and rewritten by updateContent on every showing.
   */
  private CTextArea     descr;
  private JLabel	    imgLabel;

  public ResetWaitPanel(QSWizard wiz)
  {
    super(wiz, Resource.getString("resetwaitpanel.title"));
  }

  /**
   * Nothing to prepare here, because the widgets are built in getContentsPane.
   */
  protected void init()
  {

  }

  protected JPanel getContentsPane()
  {
    JPanel p = new JPanel(new GridBagLayout());

    JPanel pnl = new JPanel(new GridBagLayout());

    descr = new CTextArea("", pnl);
    imgLabel = new JLabel("", null, JLabel.CENTER);


    // The description row has weighty 0 so it keeps its natural height, while the image row
    // (weight 1.0, fill BOTH) takes the spare space.
    pnl.add(descr, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(0, 0, 10, 0), 0, 0));
    pnl.add(imgLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
          GridBagConstraints.WEST, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));
 
    // add a vertical strut to make the entire page look neater when
    // there isn't enough things on the screen to fill up the entire
    // render area
    pnl.add(Box.createVerticalStrut(5),
      new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
          GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
          new Insets(0, 0, 0, 0), 0, 0));

    // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so pnl spans the rest of its row.
    p.add(pnl, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
          GridBagConstraints.WEST, GridBagConstraints.BOTH,
          new Insets(0, 0, 10, 0), 0, 0));
    p.add(Box.createVerticalStrut(5),
      new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0,
          GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
          new Insets(0, 0, 0, 0), 0, 0));
	
	return p;
  }

   /****************************************************************************
    * User has clicked Next button. Overrided in order to allow user to
    * use shortcut (Ctrl) for discovering all devices.
    *
    * @param evt
    ****************************************************************************/
  protected void doNext(ActionEvent evt)
  {
  	// Tests the CTRL_MASK bit of the modifier mask, so clicking Next with Ctrl held sets the
  	// discover-all flag before the normal doNext() runs.
  	int keyCode = evt.getModifiers();
  	if((keyCode & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK)
  	  wizard.setDiscoverAllDevices(true);

  	doNext();
  }
  /****************************************************************************
   * Next panel
   * 
   * @return Next Panel
   ****************************************************************************/
  protected int getNextPanelId()
  {
	// A null or empty list sets error code 1 and returns page 23. Exactly one interface makes its
	// IPv4 address the server host and returns page 9. Two or more return page 5, for example with
	// two adapters.
	Vector iflist = wizard.getServerInterface();
    if(iflist == null || iflist.size() == 0)
    {
      wizard.setErrorCode(1);
      return 23;
    }
    if(iflist.size() == 1)
    {
      NetworkInterface ni = (NetworkInterface) iflist.elementAt(0);
      InetAddress inet4Addr = QSWizard.getIPv4InetAddress(ni);
      wizard.setServerHost(inet4Addr);
      WizLogger.logPrint("Using server IP: " + inet4Addr.getHostAddress());
      // The log host is filled in only when it is null or empty, so a value already configured is
      // kept.
      if(wizard.appConfig.loghost == null || wizard.appConfig.loghost.length() == 0)
      	wizard.appConfig.loghost = inet4Addr.getHostAddress();
      return 9;
    }

  	return 5;
  }

  /***************************************************************************
   * Validate user input
   * 
   * @return true if input is valid
   ****************************************************************************/
  protected boolean verifyPanel(boolean showDialog)
  {
  	return true;
  }

  /****************************************************************************
   *
   * Called everytime the panel is made visible.
   *
   ****************************************************************************/
  protected void panelShown()
  {
    // useDownArrow is passed straight through as the safe-mode flag.
    updateContent(wizard.appConfig.modelFamily, wizard.appConfig.useDownArrow);

    // verifyPanel always returns true, so Next is always enabled here.
    actionNext.setEnabled(verifyPanel(false));
    btnNext.requestFocusInWindow();
  }

    protected void updateContent(String modelFamily, boolean safemode)
    {
  		String imgname = "ResetWait.png";
      String qswType = ModelInfo.getQSWType(modelFamily);
	    QSWizard.QSWType type = QSWizard.QSWType.getQSWTypeByValue(qswType);
  		
  		// Get the panel resources for this given type
  		QSWizard.QSWTypePanelResource panelResources = QSWizard.getQSWTypePanelResource(type);
  		
  		// For an unknown type the description is blanked, but the title and image keep whatever an
  		// earlier showing set.
  		if (panelResources == null) {
  			WizLogger.logPrint("Unknown QSW type: " + qswType);
  			
  			// set the description to blank
  			descr.setText("");

  			// when done, return
  			return;
  		}
	  
  		String desc = null;	  	
	  
	  	// Defaults to the plain title. Only safe mode can replace it, and only when the resources
	  	// supply a non-null key.
	  	String title_key = "resetwaitpanel.title";

	    if(safemode)
        {
          desc = Resource.getString(panelResources.getResetWaitFireboxPanel_safeModeDesc());
          String k = panelResources.getResetWaitFireboxPanel_safeModeTitle();
          if(k != null)
          	title_key = k;
          imgname = "ResetWaitSM.png";
        }
        else
        {
          desc = Resource.getString(panelResources.getResetWaitFireboxPanel_recoveryModeDesc());
          imgname = "ResetWait.png";
        }
	    
        // The text is used as-is, with no MessageFormat substitution.
        descr.setText(desc);
      
	  setTitle(Resource.getString(title_key));
	    
	  // update the image
	  Image img = QSWizard.getFamilyImage(modelFamily, imgname);
	  // The icon is replaced only when an image is found, otherwise the previous one stays.
	  if (img != null)
	  {			  
		imgLabel.setIcon(new ImageIcon(img));
	  }

    }

    
    



}
