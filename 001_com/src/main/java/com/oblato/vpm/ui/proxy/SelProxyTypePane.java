/*
 * Shows a labelled combo box of four fixed proxy types and records the chosen one when ok() is
 * called. The label text comes from a static default, which a resource bundle may override once
 * when the class loads. The constructor then builds the layout, fills the combo box and reports
 * the content state, which is always true. getUserObject() returns only what the last successful
 * ok() stored.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Pane for selecting a proxy type.
 */
public class SelProxyTypePane extends AbstractPropPane {
  static Logger logger = Logger.getLogger(SelProxyTypePane.class);

  /**
   * Empty until ok() succeeds. The combo model starts with its first item selected, so an
   * untouched pane yields "DNS" after ok().
   */
  private String proxyType = "";

  static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  static ResourceBundle res = null;

  private static String selProxyTypeLbl;

  static {
    try {
      // The default is set before the bundle is loaded, so the English label stays in place if
      // loading or lookup throws.
      resourceDefaults();

      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  private static void resourceDefaults() {
    selProxyTypeLbl = "Proxy Type:";
  }

  private static void initLocalization() {
    try {
      String s;

      // Only a non-null lookup replaces the default, so a missing key keeps the English text.
      if ((s = LocalizeUtils.getResStr(res, "SelProxyTypePane.ui.selProxyTypeLbl")) != null) {
        selProxyTypeLbl = s;
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  private Border border1;

  private XYLayout xYLayout2 = new XYLayout();
  private JLabel lblSelProxyType = new JLabel();
  private JComboBox cbxProxyType = new JComboBox();

  /**
   * Constructor.
   */
  public SelProxyTypePane() {
    try {
      jbInit();
      initialize();

      initializeState();
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  private void jbInit() throws Exception {
    border1 = BorderFactory.createEmptyBorder(0, 0, 6, 0);
    lblSelProxyType.setText(selProxyTypeLbl);
    this.setLayout(xYLayout2);
    this.setBorder(border1);

    // A width and height of -1 keep the label at its preferred size. The combo box starts at x 78
    // with width 186, and the label sits 2 pixels lower.
    this.add(lblSelProxyType,  new XYConstraints(0, 2, -1, -1));
    this.add(cbxProxyType,   new XYConstraints(78, 0, 186, -1));
  }

  private void initialize() {
    String[] items = {"DNS", "FTP", "HTTP", "SMTP" };

    cbxProxyType.setModel(new DefaultComboBoxModel(items));
  }

  private void initializeState() {
    guiComponentsState();
    fireContentStatus(this.getContentState());
  }

  public Object getUserObject() {
    return proxyType;
  }

  /*
   * GUI state handling.
   */

  private void guiComponentsState() {
  }

  public boolean getContentState() {
    return true;
  }

  //
  // Listeners.
  //

  void cbxType_actionPerformed(ActionEvent e) {
    guiComponentsState();
    fireContentStatus(this.getContentState());
  }


  /**
   * Returns 0 after copying the current selection into proxyType. Returns 1 if that throws, and
   * the earlier value is kept.
   */
  public int ok() {
    try {
      proxyType = (String) cbxProxyType.getSelectedItem();

      return 0;
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);

      return 1;
    }
  }

}
