/*
 * Shows an HTML string read-only in a resizable dialog whose single OK button disposes it. A
 * static initializer sets a 900x650 default size, then loads a resource bundle whose integer
 * entries may override width and height. Both constructors build their content from these shared
 * static sizes, so the bundle is read once per class load, not once per dialog.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class PreviewHtmlDialog extends CommonPropDialog {
  static Logger logger = Logger.getLogger(PreviewHtmlDialog.class);
  
  public PreviewHtmlDialog(Frame owner, String title, String htmlString, boolean isModal) {
    super(owner, title, isModal);
    createContents(htmlString);
    setResizable(true);
  }
  
  public PreviewHtmlDialog(Dialog owner, String title, String htmlString, boolean isModal) {
    super(owner, title, isModal);
    createContents(htmlString);
    setResizable(true);
  }
  
  private void createContents(String htmlString) {
    getContentPane().setLayout(new BorderLayout());
    JPanel panelContent = new JPanel(new BorderLayout(0, 11));
    panelContent.setBorder(new EmptyBorder(2, 2, 2, 2));
    getContentPane().add(panelContent, "Center");
    this.viewArea.setEditable(false);
    this.scpViewArea.getViewport().add(this.viewArea);
    panelContent.add(this.scpViewArea, "Center");
    UtilButtonPanel panelButton = new UtilButtonPanel(1);
    panelButton.setBorder(new EmptyBorder(0, 0, 0, 5));
    panelContent.add(panelButton, "South");
    // Closing only disposes the dialog; nothing is returned to the caller.
    panelButton.getOkButton().addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            PreviewHtmlDialog.this.dispose();
          }
        });
    // The fixed preferred size, not the HTML, decides how large pack() makes the dialog.
    getContentPane().setPreferredSize(new Dimension(dialogWidth, dialogHeight));
    pack();
    // The content type must be set before setText, because changing it replaces the document and
    // would discard text already set.
    this.viewArea.setContentType("text/html");
    this.viewArea.setText(htmlString);
  }
  
  private JScrollPane scpViewArea = new JScrollPane();
  
  private JTextPane viewArea = new JTextPane();
  
  /**
   * Static and shared by every instance; it is set only during class initialization.
   */
  private static int dialogWidth;
  
  private static int dialogHeight;
  
  static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  
  static ResourceBundle res = null;
  
  static {
    try {
      // Defaults come first, so a failing bundle load still leaves 900x650. The Throwable is
      // logged rather than rethrown, so class initialization does not fail.
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    } 
  }
  
  private static void resourceDefaults() {
    dialogWidth = 900;
    dialogHeight = 650;
  }
  
  private static void initLocalization() {
    try {
      Integer val = LocalizeUtils.getResInt(res, "PreviewHtmlDialog.ui.dialogWidth");
      // A null result keeps the current value, which is the default or an earlier override.
      if (val != null)
        dialogWidth = val.intValue(); 
      val = LocalizeUtils.getResInt(res, "PreviewHtmlDialog.ui.dialogHeight");
      if (val != null)
        dialogHeight = val.intValue(); 
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    } 
  }
}
