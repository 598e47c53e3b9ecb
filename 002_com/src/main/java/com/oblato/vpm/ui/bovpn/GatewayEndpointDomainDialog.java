/*
 * Lets the user choose how a VPN gateway endpoint identifies itself: by domain name, by user ID at
 * a domain, or by X500 name, with one text field per choice shown through a card layout. Callers
 * call setValues first, which seeds the inner pane from a type constant, a value, a resolve flag
 * and an optional certificate, and afterwards read getDomainType, getValue and
 * getAutoResolveValue. All display strings are static, set to English defaults and then replaced
 * from a resource bundle when the class loads. The pane reports whether the active field has text
 * through fireContentStatus, and its ok check enforces a length limit that depends on isLocal and
 * on the property manager stored by setValues.
 */
package com.oblato.vpm.ui.bovpn;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class GatewayEndpointDomainDialog extends CommonPropDialog
{
  static Logger logger = Logger.getLogger(GatewayEndpointDomainDialog.class);

  static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
  /**
   * Stays null if loading the bundle throws; the static block then skips initLocalization, so the
   * defaults remain.
   */
  static ResourceBundle res = null;

  private static String strTitle;
  private static String lblDomainName;
  private static String lblDomain;
  private static String lblExample;
  private static String lblX500;
  private static String btnDomain;
  private static String btnUserID;
  private static String btnX500Name;
  private static String strExternalInterface;
  private static String strConfiguration;
  private static String strAttemptResolve;
  private static String lblDomainNote;
  private static String lblUserNote;
  private static String maxLengthMsg;

  /**
   * Defaults are assigned before the bundle is read, so every label has a value even when loading
   * or localizing fails; such errors are logged and not rethrown.
   */
  static
  {
    try
    {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable ex)
    {
      logger.error(ex.getMessage(), ex);
    }
  }

  private GatewayEndpointDomainConfigPane configPanel;

  protected IPropertyManager pm;

  /**
   * Both constructors differ only in the owner window passed to the superclass and build the same
   * contents.
   */
  public GatewayEndpointDomainDialog(Frame parentFrame, boolean isLocal, boolean allowResolve, boolean b)
  {
    super(parentFrame, "", b);
    createContents(isLocal, allowResolve);
  }

  public GatewayEndpointDomainDialog(Dialog d, boolean isLocal, boolean allowResolve, boolean b)
  {
    super(d, "", b);
    createContents(isLocal, allowResolve);
  }

  private void createContents(boolean isLocal, boolean allowResolve)
  {
    this.setTitle(strTitle);
    UtilButtonPanel utilButtons = new UtilButtonPanel(11);

    configPanel = new GatewayEndpointDomainConfigPane(isLocal, allowResolve);

    this.initialize(configPanel, utilButtons, false);
    this.pack();

  }

  /**
   * The property manager must be stored before ok runs, because the length limit there reads it.
   */
  public void setValues(IPropertyManager pm, String type, String value, Boolean autoResolve, CertificateObj cert)
  {
    this.pm = pm;
    configPanel.populateValues(type, value, autoResolve, cert);
  }

  public String getDomainType()
  {
    return configPanel.getType();
  }

  public String getValue()
  {
    return configPanel.getValue();
  }

  public boolean getAutoResolveValue()
  {
    return configPanel.getAutoResolveValue();
  }

  // Inner Class for the configuration panel
  private class GatewayEndpointDomainConfigPane extends AbstractPropPane implements ItemListener
  {

    private JRadioButton domainNameButton;
    private JRadioButton domainUserButton;
    private JRadioButton x500NameButton;
    private JLabel nameLabel;
    private JTextField nameValue;
    private JLabel userLabel;
    private JTextField userValue;
    private JLabel userExample;
    private JLabel x500Label;
    private JTextField x500Value;
    private ButtonGroup buttonGroup;
    private JLabel nameNoteLabel;
    private JLabel userNoteLabel;

    /**
     * Chooses between the local and peer constant sets in getType, and hides the resolve
     * checkboxes when true.
     */
    private boolean isLocal = true;
    /**
     * The three certificate names below are non-null only when populateValues took that value from
     * a certificate; itemStateChanged then keeps the matching field read-only.
     */
    private String subjectName = null;
    private String rfcName = null;
    private String dnsName = null;

    private boolean allowResolve = true;

    /**
     * The card names added later must match the strings passed to cardLayout.show in
     * itemStateChanged.
     */
    private JPanel pnlCardCont = new JPanel(new CardLayout());
    private JPanel pnlName = new JPanel();
    private JPanel pnlUser = new JPanel();
    private JPanel pnlx500 = new JPanel();
    /**
     * Built at field initialization, which is safe because the static initializer has set
     * strAttemptResolve before any instance exists.
     */
    private JCheckBox chkBoxName = new JCheckBox(strAttemptResolve);
    private JCheckBox chkBoxUser = new JCheckBox(strAttemptResolve);

    public GatewayEndpointDomainConfigPane(boolean isLocal, boolean allowResolve)
    {
      this.isLocal = isLocal;
      this.allowResolve = allowResolve;

      nameLabel = new JLabel(lblDomainName);
      nameValue = new JTextField(20);
      userLabel = new JLabel(lblDomain);
      userValue = new JTextField(20);
      userExample = new JLabel(lblExample, SwingConstants.RIGHT);
      x500Label = new JLabel(lblX500);
      x500Value = new JTextField(20);
      nameNoteLabel = new JLabel(lblDomainNote);
      userNoteLabel = new JLabel(lblUserNote);

      // One listener serves all three fields; every edit recomputes the content state, while only
      // inserts and removals refresh the tooltips, which mirror the full text of each field.
      DocumentListener docListener = new DocumentListener()
      {

        @Override
        public void changedUpdate(DocumentEvent evt)
        {
          fireContentStatus(getContentState());

        }

        @Override
        public void insertUpdate(DocumentEvent evt)
        {
          fireContentStatus(getContentState());
          setToolTips();
        }

        @Override
        public void removeUpdate(DocumentEvent evt)
        {
          fireContentStatus(getContentState());
          setToolTips();
        }

        private void setToolTips()
        {
          nameValue.setToolTipText(nameValue.getText());
          userValue.setToolTipText(userValue.getText());
          x500Value.setToolTipText(x500Value.getText());
        }
      };

      this.nameValue.getDocument().addDocumentListener(docListener);
      this.userValue.getDocument().addDocumentListener(docListener);
      this.x500Value.getDocument().addDocumentListener(docListener);

      domainNameButton = new JRadioButton(btnDomain);
      domainUserButton = new JRadioButton(btnUserID);
      x500NameButton = new JRadioButton(btnX500Name);
      buttonGroup = new ButtonGroup();
      buttonGroup.add(domainNameButton);
      buttonGroup.add(domainUserButton);

      domainUserButton.addItemListener(this);
      domainNameButton.addItemListener(this);

      // The X500 button is the third group member; setVisibleX500Config relies on this count of
      // three to tell whether it is still in the group.
      buttonGroup.add(x500NameButton);

      x500NameButton.addItemListener(this);
      // Selected before the cards are added; CardLayout shows its first added card, pnlName, which
      // matches this default.
      domainNameButton.setSelected(true);

      MessagePanel messagePanel = new MessagePanel((ImageIcon) null);
      if (isLocal == true) messagePanel.setMessage(strExternalInterface);
      else
        messagePanel.setMessage(strConfiguration);
      // The same layout instance, with no horizontal gap and a vertical gap of 3, is reused for
      // the radio panel and all three cards.
      VerticalFlowLayout vertiGenericLayout = new VerticalFlowLayout();
      vertiGenericLayout.setHgap(0);
      vertiGenericLayout.setVgap(3);
      JPanel pnlRadio = new JPanel();
      pnlRadio.setLayout(vertiGenericLayout);

      pnlRadio.setBorder(new EmptyBorder(12, 5, 5, 11));

      pnlRadio.add(messagePanel);
      pnlRadio.add(domainNameButton);
      pnlRadio.add(domainUserButton);
      pnlRadio.add(x500NameButton);

      this.setLayout(new BorderLayout(5, 5));

      pnlCardCont.add(pnlName, "pnlName");
      pnlCardCont.add(pnlUser, "pnlUser");
      pnlCardCont.add(pnlx500, "pnlx500");

      pnlCardCont.setBorder(new EmptyBorder(0, 20, 0, 11));

      pnlName.setLayout(vertiGenericLayout);
      pnlName.add(nameLabel);
      pnlName.add(nameValue);
      pnlName.add(chkBoxName);
      pnlName.add(nameNoteLabel);

      pnlUser.setLayout(vertiGenericLayout);
      pnlUser.add(userLabel);
      pnlUser.add(userValue);
      pnlUser.add(userExample);
      pnlUser.add(chkBoxUser);
      pnlUser.add(userNoteLabel);

      pnlx500.setLayout(vertiGenericLayout);
      pnlx500.add(x500Label);
      pnlx500.add(x500Value);

      this.add(pnlRadio, BorderLayout.NORTH);
      this.add(pnlCardCont, BorderLayout.CENTER);

    }

    /**
     * True only when the field of the selected option has text, checked without trimming; for
     * example, a field holding "  " counts as content here even though getValue would return "".
     */
    public boolean getContentState()
    {
      String content = "";
      if (domainNameButton.isSelected()) content = nameValue.getText();
      else if (domainUserButton.isSelected()) content = userValue.getText();
      else
        content = x500Value.getText();

      if (content == null || content.length() == 0) return false;

      return true;
    }

    /**
     * The count checks make repeated calls harmless: hiding removes the button only while the
     * group still has three members, and showing adds it back only when fewer remain.
     */
    private void setVisibleX500Config(boolean visible)
    {
      int count = buttonGroup.getButtonCount();
      if (visible)
      {
        if (count < 3) buttonGroup.add(x500NameButton);
      } else
      {
        if (count > 2) buttonGroup.remove(x500NameButton);
      }
      x500NameButton.setVisible(visible);
      x500Value.setVisible(visible);
      x500Label.setVisible(visible);
    }

    public void populateValues(String type, String value, Boolean autoResolve, CertificateObj certObj)
    {
      // Clears the certificate names from an earlier call so a field is locked only by the
      // certificate given now.
      dnsName = null;
      rfcName = null;
      subjectName = null;

      if (isLocal == true)
      {
        chkBoxName.setVisible(false);
        nameNoteLabel.setVisible(false);
        chkBoxUser.setVisible(false);
        userNoteLabel.setVisible(false);
      }
      // When resolving is not allowed, both checkboxes are disabled and cleared before the resolve
      // flag is applied below.
      chkBoxName.setEnabled(allowResolve);
      chkBoxUser.setEnabled(allowResolve);
      if (allowResolve == false)
      {
        chkBoxName.setSelected(false);
        chkBoxUser.setSelected(false);

      }
      // A null type or either domain type selects the domain name option; any other non-null type,
      // including an unrecognized string, falls to the X500 branch.
      if (type == null || type.equals(ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN)
          || type.equals(ConfigConst.PEER_AUTH_MASK_TYPE_DOMAIN))
      {

        domainNameButton.setSelected(true);
        nameValue.setEditable(true);
        nameValue.setText(value);
        if (autoResolve != null)
        {
          chkBoxName.setSelected(autoResolve);
        }
      } else if (type.equals(ConfigConst.CERT_LOCAL_ID_TYPE_USER_DOMAIN)
          || type.equals(ConfigConst.PEER_AUTH_MASK_TYPE_USER_DOMAIN))
      {

        domainUserButton.setSelected(true);
        userValue.setEditable(true);
        userValue.setText(value);
        if (autoResolve != null) chkBoxUser.setSelected(autoResolve);
      } else
      {
        x500NameButton.setSelected(true);
        x500Value.setEditable(true);
        x500Value.setText(value);
      }

      // The X500 option is shown whenever a certificate is given or the endpoint is a peer; it is
      // hidden only for a local endpoint without a certificate.
      setVisibleX500Config((certObj != null) || !isLocal);

      // Each non-empty certificate value overwrites its field, makes it read-only and is
      // remembered, so later radio changes keep that field locked; empty or null values leave the
      // field as populated above.
      if (certObj != null)
      {
        String tempStr = certObj.getRFCName();
        if (tempStr != null && tempStr.length() > 0)
        {
          userValue.setText(tempStr);
          userValue.setEditable(false);
          this.rfcName = tempStr;
        }
        tempStr = certObj.getDNSName();
        if (tempStr != null && tempStr.length() > 0)
        {
          nameValue.setText(tempStr);
          nameValue.setEditable(false);
          this.dnsName = tempStr;

        }
        tempStr = certObj.getSubject();
        if (tempStr != null && tempStr.length() > 0)
        {
          x500Value.setText(tempStr);
          x500Value.setEditable(false);
          this.subjectName = tempStr;
        }

      }
    }

    /**
     * Maps the selected option and isLocal to one of six constants: the certificate local ID types
     * when local, otherwise the peer auth mask types.
     */
    public String getType()
    {
      if (domainNameButton.isSelected())
      {
        if (isLocal == true) return ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN;
        else
          return ConfigConst.PEER_AUTH_MASK_TYPE_DOMAIN;
      } else if (domainUserButton.isSelected())
      {
        if (isLocal == true) return ConfigConst.CERT_LOCAL_ID_TYPE_USER_DOMAIN;
        else
          return ConfigConst.PEER_AUTH_MASK_TYPE_USER_DOMAIN;
      } else
      {
        if (isLocal == true) return ConfigConst.CERT_LOCAL_ID_TYPE_X500;
        else
          return ConfigConst.PEER_AUTH_MASK_TYPE_X500;
      }
    }

    /**
     * Supplies the field name for the length error message in ok.
     */
    public String getLabel()
    {
      if (domainNameButton.isSelected())
      {
        return lblDomainName;
      } else if (domainUserButton.isSelected())
      {
        return lblDomain;
      } else
        return lblX500;
    }

    /**
     * Returns 1 to reject and 0 to accept; the limit is 255, lowered to 63 for a local endpoint
     * whose property manager does not report compatibility with OS 12.0 or later.
     */
    public int ok()
    {
      int maxLength = 255;
      if (isLocal && !ConfigUtils.isOSCompat_12_0_plus(pm)) maxLength = 63;
      // Checked after trimming, so surrounding spaces do not count; for example, a 70-character
      // local domain on an older OS yields "The maximum length of the Domain Name is 63." and
      // returns 1.
      String tmp = getValue();
      if (tmp != null && tmp.length() > maxLength)
      {
        String msg = MessageFormat.format(maxLengthMsg, getLabel(), maxLength);
        UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return 1;
      }
      return 0;
    }

    public String getValue()
    {
      if (domainNameButton.isSelected())
      {
        return nameValue.getText().trim();
      } else if (domainUserButton.isSelected())
      {
        return userValue.getText().trim();
      } else
        return x500Value.getText().trim();
    }

    /**
     * The X500 option has no resolve checkbox, so it always reports false.
     */
    public boolean getAutoResolveValue()
    {
      if (domainNameButton.isSelected())
      {
        return chkBoxName.isSelected();
      } else if (domainUserButton.isSelected())
      {
        return chkBoxUser.isSelected();
      } else
        return false;
    }

    /**
     * Swing sends events for both the deselected and the selected button, but each call reads the
     * current selection, so the result is the same either way.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
      CardLayout cardLayout = (CardLayout) (pnlCardCont.getLayout());
      if (domainNameButton.isSelected())
      {
        cardLayout.show(pnlCardCont, "pnlName");
        // Re-enables editing unless a certificate supplied this value, undoing any earlier
        // read-only state set for a different type.
        nameValue.setEditable(dnsName == null);
      } else if (domainUserButton.isSelected())
      {
        cardLayout.show(pnlCardCont, "pnlUser");
        userValue.setEditable(rfcName == null);
      } else
      {
        cardLayout.show(pnlCardCont, "pnlx500");
        x500Value.setEditable(subjectName == null);
      }
      // Switching options changes which field getContentState inspects, so the state is reported
      // again.
      fireContentStatus(getContentState());
    }

  }

  /**
   * Fallback English text; in maxLengthMsg, {0} receives the field label and {1} the length limit.
   */
  private static void resourceDefaults()
  {
    strTitle = "Configure Domain for Gateway ID";
    lblDomainName = "Domain Name";
    lblDomain = "User ID @ Domain";
    lblExample = "(e.g. \"user\" or \"user@domain.com\")";
    lblX500 = "X500 Name";
    btnDomain = "Domain Name";
    btnUserID = "User ID on Domain";
    btnX500Name = "x500 Name";

    strExternalInterface = "Select the method of domain configuration and external interfaces for tunnel gateway authentication.";
    strConfiguration = "Select the method of domain configuration for tunnel gateway authentication";
    strAttemptResolve = "Attempt to resolve";
    lblDomainNote = "<html><body>If checked, the device will attempt to resolve this domain.<br>"
        + "Uncheck if you are testing with an unresolvable domain.</body></html>";
    lblUserNote = "<html><body>If checked, the device will attempt to resolve this user ID@domain.<br>"
        + "Uncheck if you are testing with an unresolvable ID.</body></html>";

    maxLengthMsg = "The maximum length of the {0} is {1}.";

  }

  /**
   * A key replaces its default only when lookup returns non-null, and an exception partway through
   * leaves the later strings at their defaults.
   */
  private static void initLocalization()
  {
    try
    {

      String ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.ui.Title");
      if (ui != null) strTitle = ui;
      ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.ui.lblDomName");
      if (ui != null) lblDomainName = ui;
      ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.ui.lblDom");
      if (ui != null) lblDomain = ui;
      ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.ui.lblEg");
      if (ui != null) lblExample = ui;
      ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.ui.lblX500Name");
      if (ui != null) lblX500 = ui;
      // The button texts reuse the label keys, so with a bundle present each button shows its
      // label's text, while the defaults differ, such as "User ID on Domain" versus "User ID @
      // Domain".
      ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.ui.lblDomName");
      if (ui != null) btnDomain = ui;
      ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.ui.lblDom");
      if (ui != null) btnUserID = ui;
      ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.ui.lblX500Name");
      if (ui != null) btnX500Name = ui;

      ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.msg.ExternalInterface");
      if (ui != null) strExternalInterface = ui;
      ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.msg.DomainConfiguration");
      if (ui != null) strConfiguration = ui;
      ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.ui.chkboxAttemptResolve");
      if (ui != null) strAttemptResolve = ui;
      ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.ui.DomLbl");
      if (ui != null) lblDomainNote = ui;
      ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.ui.UsrLbl");
      if (ui != null) lblUserNote = ui;

      ui = LocalizeUtils.getResStr(res, "GatewayEndpointDomainDialog.msg.maxLengthMsg");
      if(ui != null) maxLengthMsg  = ui;
    } catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }

  }

}
