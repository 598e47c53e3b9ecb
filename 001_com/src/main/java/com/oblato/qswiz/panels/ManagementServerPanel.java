/*
 * A wizard page collects optional management server settings: an IP address, a shared secret typed
 * twice, and a CA certificate pasted as text. init creates the input fields that getContentsPane
 * then lays out, so init has to run first. The layout also holds a card panel that swaps a help
 * link for an error message. Every caret move in any field re-runs verifyPanel, which stores
 * accepted values in wizard.appConfig and decides whether Next is enabled. getNextPanelId picks
 * the following page from the selected appliance's product type.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.CIPTextField;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ManagementServerPanel extends AbstractTitleWizPanel 
{
  /**
   * Seeded in init with the previously saved managementServerIp.
   */
  private CIPTextField txtIpAddress;
  private JPasswordField txtSecret;
  private JPasswordField txtSecretConfirm;
  private JTextArea txtCert;

  /**
   * Uses a CardLayout with two cards: the help link under NORMAL_STR and errorPane under
   * ERROR_STR.
   */
  private JPanel errorCards;
  private CErrorPanel errorPane;
  private JLabel lblImage;

  private static final String ERROR_STR = "ERROR";
  private static final String NORMAL_STR = "NORMAL";

  private static final int MIN_LENGTH=1;
  private static final int MAX_LENGTH=32;

  public ManagementServerPanel(QSWizard wiz)
  {
    super(wiz, Resource.getString("managementserverpanel.title"));
  }


  protected void init()
  {
    lblImage = new JLabel();
    lblImage.setIcon(new ImageIcon(QSWizard.getFamilyImage("Yakima", "ExternalInf.png")));

    // Create Listeners / Components //
    txtIpAddress = new CIPTextField(wizard.appConfig.managementServerIp);
    // Each of the four fields gets its own listener instance, and each one re-validates the whole
    // panel.
    txtIpAddress.addCaretListener(new MyCaretListener());

    txtSecret = new JPasswordField();
    txtSecret.addCaretListener(new MyCaretListener());

    txtSecretConfirm = new JPasswordField();
    txtSecretConfirm.addCaretListener(new MyCaretListener());

    txtCert = new JTextArea();
    txtCert.addCaretListener(new MyCaretListener());
  }


  protected JPanel getContentsPane()
  {
    // Starts with empty text; showError fills it before switching to its card.
    errorPane = new CErrorPanel("");

    JPanel pnlLearn = new JPanel(new GridBagLayout());
    pnlLearn.add(new CHyperLinkPanel(new String[] {Resource.getString("managementserverpanel.link.learn.1"), Resource.getString("common.period")},
                                     new String[] {Resource.getString("managementserverpanel.link.learn.2")},
                                     new int[] {HelpMap.HELP_ID_MGMT_SERVER}),
                 new GridBagConstraints(0,1,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0), 0,0));

    errorCards = new JPanel(new CardLayout());
    // CardLayout shows the first card added, so the help link is visible until an error occurs.
    errorCards.add(pnlLearn,NORMAL_STR);
    errorCards.add(errorPane,ERROR_STR);

    JPanel pnl = new JPanel(new GridBagLayout());

    pnl.add(new CTextArea(Resource.getString("managementserverpanel.descr"), this),
          new GridBagConstraints(0,0,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0), 0,0));

    pnl.add(new JLabel(Resource.getString("managementserverpanel.ip")),
           new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,3,5), 0,0));

    pnl.add(txtIpAddress,
           new GridBagConstraints(1,1,2,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,3,0), 0,0));

    pnl.add(new JLabel(Resource.getString("managementserverpanel.secret")),
           new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,3,5), 0,0));

    pnl.add(txtSecret,
           new GridBagConstraints(1,2,2,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,3,0), 0,0));

    pnl.add(new JLabel(Resource.getString("managementserverpanel.secret.confirm")),
           new GridBagConstraints(0,3,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,3,5), 0,0));

    pnl.add(txtSecretConfirm,
           new GridBagConstraints(1,3,2,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,3,0), 0,0));

    pnl.add(new JLabel(Resource.getString("managementserverpanel.cert")),
           new GridBagConstraints(0,4,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,3,5), 0,0));

    // The certificate area spans the rest of row 5 with weightx and weighty 1 and fill BOTH, so it
    // takes the panel's spare space.
    pnl.add(new JScrollPane(txtCert),
           new GridBagConstraints(0,5,0,1,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,10,3, 5), 0,0));

    pnl.add(Box.createHorizontalStrut(5),
            new GridBagConstraints(3,1,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));

    pnl.add(Box.createVerticalStrut(5),
            new GridBagConstraints(0,5,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(0,0,0,0),0,0));

    pnl.add(errorCards, new GridBagConstraints(0,6,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
    return pnl;
  }


  /**
   * Returns 19 or 13 only when the selection is a DApplianceInfo whose serial number maps to XTMV
   * product info, with 19 when useMcast is set. Any other selection, including an unknown serial
   * or a non-DApplianceInfo object, gives 34.
   */
  protected int getNextPanelId() 
  {
    Object obj = wizard.getSelectedFb();
    boolean isXTMV = false;

    if (obj instanceof DApplianceInfo)
    {
      ProductInfo productInfo = ModelInfo.getProductInfoBySN(((DApplianceInfo) obj).applSn);
      if (productInfo == null)
        isXTMV = false;
      else
        isXTMV = QSWizard.QSWType.XTMV.equals(productInfo.getQswType());
    }

    if (isXTMV)
    {
      // This cast holds because isXTMV can only become true inside the instanceof branch above.
      if (((DApplianceInfo) obj).useMcast)
        return 19;
      else
        return 13;
    }

    return 34;
  }

  protected boolean verifyPanel(boolean showError)
  {
    // Shows the normal card first, so an error from an earlier run disappears once the input
    // passes.
    resetNormalPane();

    // clear the saved IP
    wizard.appConfig.managementServerIp = "";

    // if all fields are empty, that's ok
    if (txtIpAddress.isEmpty() &&
        txtSecret.getPassword().length == 0 &&
        txtSecretConfirm.getPassword().length == 0 &&
        txtCert.getText().length() == 0)
      return true;

    // make sure the ip is valid
    String str = IpHelper.isUsableHostIP(txtIpAddress.getText());
    // isUsableHostIP returns an error message, or null when the address is usable.
    if (str != null)
    {
      showError(str);
      return false;
    }
    // Stored as soon as the address passes, so it stays saved even if a later secret or
    // certificate check fails.
    wizard.appConfig.managementServerIp = txtIpAddress.getIpStr();

    // now get the secret
    if (txtSecret.getPassword().length == 0)
    {
      showError(Resource.getString("managementserverpanel.error.secret.empty"));
      return false;
    }

    // Compares the two entries as strings; for example, a secret of abc with a confirmation of abd
    // fails here, and sharedKey is left as it was.
    if (!new String(txtSecret.getPassword()).equals(new String(txtSecretConfirm.getPassword())))
    {
      showError(Resource.getString("managementserverpanel.error.secret.mismatch"));
      return false;
    }
    wizard.appConfig.sharedKey = new String(txtSecret.getPassword());

    // now get the cert
    String cert = txtCert.getText();
    // The IP and secret are already saved when the certificate is empty or invalid.
    if (cert.length() == 0)
    {
      showError(Resource.getString("managementserverpanel.error.cert.empty"));
      return false;
    }

    // Requires both marker phrases somewhere in the text, in any order; the text between them is
    // not parsed.
    if ((cert.indexOf("BEGIN CERTIFICATE") == -1) ||
        (cert.indexOf("END CERTIFICATE") == -1))
    {
      showError(Resource.getString("managementserverpanel.error.cert.invalid"));
      return false;
    }
    wizard.appConfig.caCert = cert;

    return true;
  }


  /**
   * Runs each time the page is shown. It re-validates the current field contents so Next matches
   * them, then puts the cursor in the IP field.
   */
  protected void panelShown()
  {
    // make sure we're showing the normal card
    resetNormalPane();

    // enable Next only if the fields are valid
    actionNext.setEnabled(verifyPanel(false));

    // give the IP field focus
    txtIpAddress.requestFocusInWindow();
    // Selecting the whole address lets typing replace it at once.
    txtIpAddress.selectAll();
  }

    /**
     * Puts the message into errorPane and brings the error card to the front in place of the help
     * link.
     */
    private void showError(String str)
    {
      errorPane.setText(str);
      ((CardLayout) errorCards.getLayout()).show(errorCards,ERROR_STR);
    }

    private void resetNormalPane()
    {
      ((CardLayout) errorCards.getLayout()).show(errorCards,NORMAL_STR);
      ((CardLayout) errorCards.getLayout()).show(errorCards,NORMAL_STR);
    }

  class MyCaretListener implements CaretListener
  {
    /**
     * Fires on every edit or cursor move, so validation and the appConfig writes repeat while the
     * user types.
     */
    public void caretUpdate(CaretEvent evt)
    {
      actionNext.setEnabled(verifyPanel(false));
    }
  }


}
