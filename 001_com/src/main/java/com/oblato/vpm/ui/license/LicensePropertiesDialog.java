/*
 * Shows license text in a read-only dialog, with a scrolling text area above a right-aligned row
 * of OK and Help buttons. When the class loads, a static block sets English defaults and then
 * replaces each one that the resource bundle provides. Because this runs before any constructor,
 * the localized title can be passed to the superclass. Callers fill the area through one of the
 * `setProperties` overloads: plain text, a list of licenses joined together, or one license. The
 * OK button closes the dialog through the inherited `cancelAction`.
 */
package com.oblato.vpm.ui.license;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class LicensePropertiesDialog extends UtilDialog {
  static Logger logger = Logger.getLogger(LicensePropertiesDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.license.Resource"; //$NON-NLS-1$
  /**
   * Loaded once in the static block; if loading throws, it stays null and the defaults below
   * remain in use.
   */
  static ResourceBundle res = null;

  private final BorderLayout borderLayout1 = new BorderLayout();
  private final FlowLayout flowLayout1 = new FlowLayout();
  private final JPanel pnlButtonCont = new JPanel();
  private final JPanel pnlTop = new JPanel();
  private final JPanel pnlBottom = new JPanel();
  private final JPanel pnlRoot = new JPanel();
  private final JButton btnOk = new JButton();
  private Border border1;
  private final JScrollPane scpServices = new JScrollPane();
  private final JTextArea txaLicenses = new JTextArea();

  /**
   * Kept static so the constructors can pass `titleText` to `super` before any instance field
   * exists.
   */
  private static String titleText = "Feature Key Details"; //$NON-NLS-1$
  private static String btnOkText = "OK"; //$NON-NLS-1$
  private static String txaLicensesText = "Feature Key Properties..."; //$NON-NLS-1$
  private final GridLayout gridLayout1 = new GridLayout();

  static {
    // Order matters: defaults first, then the bundle, then overrides. Any Throwable is only
    // logged, so the class still loads with the English strings.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  public LicensePropertiesDialog(Frame frame, boolean modal) {
    // `titleText` already holds the localized value, because the static block runs when the class
    // is initialized.
    super(frame, titleText, modal);
    try {
      // `pack` comes after `jbInit` so the dialog is sized around the finished layout.
      jbInit();
      pack();
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
  public LicensePropertiesDialog(Dialog dialog, boolean modal) {
    super(dialog, titleText, modal);
    try {
      jbInit();
      pack();
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  private void jbInit() throws Exception {
    // Outer padding is 12 pixels on the top and left and 11 on the bottom and right.
    border1 = BorderFactory.createEmptyBorder(12, 12, 11, 11);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    // A default `GridLayout` has one row, so OK and Help get cells of equal width, 5 pixels apart
    // (gap set below).
    pnlButtonCont.setLayout(gridLayout1);
    pnlBottom.setLayout(flowLayout1);
    pnlRoot.setLayout(borderLayout1);
    borderLayout1.setVgap(11);
    borderLayout1.setVgap(8);
    pnlRoot.setBorder(border1);
    pnlTop.setLayout( new BorderLayout() );
    // The same minimum and preferred size of 400x200 fixes the text area's region, so `pack`
    // yields a stable dialog size whatever the text length.
    pnlTop.setMinimumSize(new Dimension(400, 200));
    pnlTop.setPreferredSize(new Dimension(400, 200));
    btnOk.setAlignmentX(0.0F);
    btnOk.setRequestFocusEnabled(true);
    btnOk.setText(btnOkText);
    // OK does not confirm anything; it takes the same path as cancelling.
    btnOk.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        cancelAction();
      }

    });
    // `btnHelp` comes from `UtilDialog`; here it is only given a fixed 73x27 size.
    btnHelp.setMaximumSize(new Dimension(73, 27));
    btnHelp.setMinimumSize(new Dimension(73, 27));
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    setResizable(true);
    gridLayout1.setHgap(5);
    pnlRoot.add(pnlTop, BorderLayout.CENTER);
    pnlRoot.add(pnlBottom, BorderLayout.SOUTH);
    // `pnlBottom` uses a right-aligned `FlowLayout` with zero gaps, which pushes the button grid
    // against the right edge.
    pnlBottom.add(pnlButtonCont, null);
    pnlButtonCont.add(btnOk, null);
    pnlButtonCont.add(btnHelp, null);
    getContentPane().add(pnlRoot, BorderLayout.CENTER);
    pnlTop.add(scpServices, BorderLayout.CENTER);
    scpServices.getViewport().add(txaLicenses, null);
    // This placeholder stays until a `setProperties` overload replaces it.
    txaLicenses.setText(txaLicensesText);
    txaLicenses.setEditable(false);
  }

  public void setProperties(String text) {
    txaLicenses.setText(text);
  }

  /**
   * Each license's content is followed by a blank line. For example, licenses with content A and B
   * give "A\n\nB\n\n"; a null or empty vector gives empty text.
   */
  public void setProperties(Vector<LicenseObj> licenses) {
    String text = "";
    if(licenses != null) {
      for(LicenseObj obj : licenses) {
        text += obj.getContent() + "\n\n";
      }
    }
    
    txaLicenses.setText(text);
  }
  
  /**
   * `obj` must be non-null, because `getContent` is called on it directly.
   */
  public void setProperties(LicenseObj obj) {
	txaLicenses.setText(obj.getContent());  
  }

  private static void resourceDefaults() {
    titleText = "Feature Key Details"; //$NON-NLS-1$
    btnOkText = "OK"; //$NON-NLS-1$
    txaLicensesText = "Feature Key Properties..."; //$NON-NLS-1$
  }

  /**
   * Each key replaces its default only when `getResStr` returns non-null. The OK text uses the
   * shared key `ui.btnOkText` rather than a dialog-specific one.
   */
  private static void initLocalization() {
    try {
      String resStringVal = null;
      resStringVal = LocalizeUtils.getResStr(res, "LicensePropertiesDialog.ui.titleText"); //$NON-NLS-1$
      if(resStringVal != null) {
        titleText = resStringVal;
      }
      resStringVal = LocalizeUtils.getResStr(res, "ui.btnOkText"); //$NON-NLS-1$
      if(resStringVal != null) {
        btnOkText = resStringVal;
      }
      resStringVal = LocalizeUtils.getResStr(res, "LicensePropertiesDialog.ui.txaLicensesText"); //$NON-NLS-1$
      if(resStringVal != null) {
        txaLicensesText = resStringVal;
      }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
}
