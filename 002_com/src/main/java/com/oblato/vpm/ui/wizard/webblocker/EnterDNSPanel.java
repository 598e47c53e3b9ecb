package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.DualIPv4IPv6HostField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This panel is used to enter a DNS server. This panel only gets displayed
 * if DNS is not already configured.
 */
public class EnterDNSPanel extends WizardTitlePanel implements HelpIdProvider {

  private static Logger logger = Logger.getLogger(EnterDNSPanel.class);

  private DualIPv4IPv6HostField txtDNS;

  // ---- For Resource Strings- Start here--------------------
  // Resource strings
  static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
  static ResourceBundle res = null;

  private static String title;
  private static String descrTxt;
  private static String dnsLbl;

  static {
    // Load resources...
    try {
      // In case of error, we want to the GUI to show
      // something rather than not at all, so
      // load defaults as well.
      resourceDefaults();

      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Built-in text used when the bundle or a key is missing.
   */
  private static void resourceDefaults() {
    title = "Select a DNS Server";

    descrTxt = "<html>The WebBlocker service requires DNS to be configured "
        + "and it is not currently configured.</html>";

    dnsLbl = "DNS Server:";
  }

  /**
   * Each key replaces its default only when the bundle returns a non-null value.
   */
  private static void initLocalization() {
    try {
      // lets override if something is there in the properties file.
      String value = null;

      value = LocalizeUtils.getResStr(res, "EnterDNSPanel.ui.TITLE");
      if (value != null)
        title = value;

      value = LocalizeUtils.getResStr(res, "EnterDNSPanel.ui.descrTxt.1");
      if (value != null)
        descrTxt = value;

      value = LocalizeUtils.getResStr(res, "EnterDNSPanel.ui.dnsLbl");
      if (value != null)
        dnsLbl = value;
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  // ---- For Resource Strings- End here--------------------

  public EnterDNSPanel(WebBlockerWizard aparent) {
    super(aparent, title);
  }

  /**
   * Return a string to be used as the ID when calling the help system.
   */
  @Override
  public String getHelpId() {
    return "EnterDNSPanel";
  }

  @Override
  public JPanel getContentPanel() {

    JPanel contentPanel = new JPanel(new BorderLayout(0, 9));
    
    contentPanel.setBorder(new EmptyBorder(10, 10, 5, 10));

    // Setup UI
    // -----------------------------------------------

    // Description text.
    JLabel lblDescr = new JLabel(descrTxt);
    contentPanel.add(lblDescr, BorderLayout.NORTH);

    // Text field.
    JPanel tfPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    contentPanel.add(tfPanel, BorderLayout.WEST);

    JLabel dnsLabel = new JLabel(dnsLbl);
    tfPanel.add(dnsLabel);

    tfPanel.add(Box.createHorizontalStrut(9));
    
    txtDNS = new DualIPv4IPv6HostField();
    tfPanel.add(txtDNS);

    Dimension dimDNSTxtField = txtDNS.getPreferredSize();
    // A fixed width of 200 keeps the field usable for IPv6 addresses; the height stays at its
    // natural value.
    txtDNS.setPreferredSize(new Dimension(200, dimDNSTxtField.height));

    txtDNS.getDocument().addDocumentListener(new DocumentListener() {
      // Attribute changes do not alter the text, so Next is left as it is.
      @Override
      public void changedUpdate(DocumentEvent e) {
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        // Next is enabled only while the field has content. Full validation is left to saveData.
        nextButton.setEnabled(!txtDNS.isEmpty());
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        nextButton.setEnabled(!txtDNS.isEmpty());
      }
    });

    return contentPanel;
  }

  /**
   * Returns true only when DNS is not yet configured. Otherwise the wizard skips this page.
   */
  @Override
  public boolean display() {
    // Display this wizard screen only if it is not already configured
    return !((WebBlockerWizard) wizard).isDNSConfigured;
  }

  @Override
  public void showPanel() {
    // The field keeps its text between visits, so Next is recomputed from it instead of always
    // being enabled.
    nextButton.setEnabled(!txtDNS.isEmpty());
  }

  @Override
  public boolean saveData(boolean showErrors) {
    // A null result means the content is valid; otherwise it holds the error text to show.
    String errorMsg = txtDNS.validateContent();

    // The save is refused whenever the content is invalid. The error dialog and refocus happen
    // only when showErrors is set.
    if (errorMsg != null) {
      if (showErrors) {
        UtilDialog.error(this.getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtDNS.requestFocusInWindow();
        txtDNS.selectAll();
      }
      return false;
    }

    WebBlockerWizard mywizard = (WebBlockerWizard) this.wizard;
    // Set only after validation succeeds, so the wizard never receives invalid text.
    mywizard.dnsToAdd = txtDNS.getText();

    return true;
  }
}
