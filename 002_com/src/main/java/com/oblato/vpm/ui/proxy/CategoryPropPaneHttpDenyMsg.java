/*
 * Edits the HTTP proxy deny message held in an HttpProxyActionObj, and also its warn message when
 * ConfigUtils.isOSCompat_12_0_plus holds for the property manager. Stored messages mark line
 * breaks as %CRLF%. setArg turns these into newlines for the text panes, and syncValuesFromUI
 * turns them back and writes the messages to the object. The same compatibility check decides the
 * layout in jbInit, so propManager must be set before jbInit runs. The preview buttons pull html,
 * title and style parts out of the text with regular expressions and open a PreviewHtmlDialog.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.log4j.Logger;

public class CategoryPropPaneHttpDenyMsg extends JPanel implements ICategoryPropPane {
  static Logger logger = Logger.getLogger(CategoryPropPaneHttpDenyMsg.class);
  
  static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  static ResourceBundle res = null;

  private static String denyInfoTxt;
  private static String onlyASCIICharMsg;
  private static String previewBtn;
  private static String previewDenyDialogTitle;
  
  private static String warnTitle;
  private static String previewWarnDialogTitle;
  private static String warnInfoTxt;
  
  static {
    // Defaults come first, so a failed bundle load or a missing key keeps the English text. This
    // runs at class load, before instance fields build labels and buttons from these strings.
    try {
      resourceDefaults();
      
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Read by every compatibility check; it decides both the layout and whether the warn message is
   * loaded and saved.
   */
  private IPropertyManager propManager;

  private HttpProxyActionObj httpProxyActionObj;

  private JLabel lblTitle = new JLabel("");

  private JTextPane txtDenyMsg = new JTextPane();
  /**
   * Placed on screen, loaded and saved only on 12.0-compatible configurations.
   */
  private JTextPane txtWarnMsg = new JTextPane();
  private JLabel lblDenyInfo = new JLabel(denyInfoTxt);
  
  private JButton btnPreviewDeny = new JButton(previewBtn);
  
  private JLabel lblWarnTitle = new JLabel(warnTitle);
  private JButton btnPreviewWarn = new JButton(previewBtn);
  private JLabel lblWarnInfo = new JLabel(warnInfoTxt);

  /**
   * Creates the pane.
   * @param propManager (IPropertyManager) 
   */
  public CategoryPropPaneHttpDenyMsg(IPropertyManager propManager) {
    try {
      // Assigned before jbInit because jbInit chooses its layout from this manager.
      this.propManager = propManager;
      
      jbInit();
      initialize();
      guiComponentsState();
    }
    catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  public CategoryPropPaneHttpDenyMsg(IPropertyManager propManager, String title, Object data) {
    this(propManager);
    
    setTitle(title);
    setArg(data);
  }

  /**
   * Enables/Disables the deny message text of CategoryPropPaneHttpDenyMsg.
   * @param t (boolean) if true, enables the deny message text.
   */
  public void setUIViewOnly(boolean t) {
    // Only the deny text pane is toggled; the warn pane and the preview buttons keep their current
    // state.
    txtDenyMsg.setEnabled(t);
  }

  /**
   * Validates the given data object.
   * @param data (Object) object to be validated. 
   */
  public boolean validateArg(Object data) {
    if (data == null)
      return false;

    if (data instanceof HttpProxyActionObj)
      return true;

    return false;
  }

  /**
   * Sets data into current page.
   * @param data (Object) must be validated. It sets to HttpProxyActionObj.
   */
  public void setArg(Object data) {
    Assert.isTrue(validateArg(data));
    
    httpProxyActionObj = (HttpProxyActionObj) data;
    
    // A null message shows as an empty pane. For example, a stored "Access denied%CRLF%Reason"
    // shows as two lines.
    String denyMsg = httpProxyActionObj.getDenyMsg();
    if (denyMsg != null)
      denyMsg = denyMsg.replaceAll("%CRLF%", "\n");
    else
      denyMsg = "";

    txtDenyMsg.setText(denyMsg);
    // The caret is placed at 0 so the pane shows the start of a long message.
    txtDenyMsg.setCaretPosition(0);
         
    // On older configurations the warn pane is left untouched.
    if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
      String warnMsg = httpProxyActionObj.getWarnMsg();
      if (warnMsg != null)
        warnMsg = warnMsg.replaceAll("%CRLF%", "\n");
      else
        warnMsg = "";
  
      txtWarnMsg.setText(warnMsg);
      txtWarnMsg.setCaretPosition(0);
    }
  }

  public void setTitle(String title) {
    if (title == null)
      return;

    lblTitle.setText(title);
  }

  public boolean syncValuesFromUI() {
    // Newlines from the text pane become %CRLF% again, which reverses the conversion in setArg.
    String denyMsg = txtDenyMsg.getText();
    if (denyMsg != null)
      denyMsg = denyMsg.replaceAll("\n", "%CRLF%");
    else
      denyMsg = "";
    
    // The ASCII check applies only to a non-blank message whose charset, as
    // ConfigUtils.getCharsetName reports it, is iso-8859-1. A failing message raises an error
    // dialog and is selected for correction. The method then returns false before anything,
    // including the warn message, is written to httpProxyActionObj.
    if (denyMsg.trim().length() > 0) {
      String charset = ConfigUtils.getCharsetName(denyMsg);
      if (charset != null && charset.equalsIgnoreCase("iso-8859-1")) {
        if (ConfigUtils.isAscii(denyMsg) == false) {
          UtilDialog.error(getTopLevelAncestor(), onlyASCIICharMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            
          txtDenyMsg.requestFocusInWindow();
          txtDenyMsg.selectAll();
          
          return false;
        }
      }
    }
    
    httpProxyActionObj.setDenyMsg(denyMsg);
    
    // The warn message is saved only on 12.0-compatible configurations; otherwise it is set to
    // null.
    if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
      String warnMsg = txtWarnMsg.getText();
      if (warnMsg != null)
        warnMsg = warnMsg.replaceAll("\n", "%CRLF%");
      else
        warnMsg = "";
      
      httpProxyActionObj.setWarnMsg(warnMsg);
    }
    else
      httpProxyActionObj.setWarnMsg(null);
      
    return true;
  }

  /**
   * Description is not shown on this pane.
   * @param description (String) 
   */
  public void setDescription(String description) {
  }

  private void jbInit() throws Exception {
    // Newer configurations stack the deny and warn sections in a two-row grid with an 11-pixel gap
    // between rows. Older ones show only the deny section.
    if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
      setLayout(new GridLayout(2, 1, 0, 11));
      
      /**
       * title
       * deny msg
       */
      JPanel topPnl = new JPanel(new BorderLayout());
      add(topPnl);
      
      JPanel topTopPnl = new JPanel(new BorderLayout(0, 3));
      topPnl.add(topTopPnl, BorderLayout.NORTH);
      topTopPnl.add(lblTitle, BorderLayout.NORTH);
      topTopPnl.add(lblDenyInfo, BorderLayout.CENTER);
  
      JScrollPane sp = new JScrollPane();
      topPnl.add(sp, BorderLayout.CENTER);
      sp.getViewport().add(txtDenyMsg, null);
      sp.setPreferredSize(new Dimension(100, 220));
      
      JPanel topBottomPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      topPnl.add(topBottomPnl, BorderLayout.SOUTH);
      topBottomPnl.add(btnPreviewDeny);
      
      /**
       * warn title
       * warn msg
       */
      JPanel bottomPnl = new JPanel(new BorderLayout());
      add(bottomPnl);
      
      JPanel bottomTopPnl = new JPanel(new BorderLayout(0, 3));
      bottomPnl.add(bottomTopPnl, BorderLayout.NORTH);
      bottomTopPnl.add(lblWarnTitle, BorderLayout.NORTH);
      bottomTopPnl.add(lblWarnInfo, BorderLayout.CENTER);
      
      JScrollPane warnSp = new JScrollPane();
      bottomPnl.add(warnSp, BorderLayout.CENTER);
      warnSp.getViewport().add(txtWarnMsg, null);
      warnSp.setPreferredSize(new Dimension(100, 220));
      
      JPanel bottomBottomPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      bottomPnl.add(bottomBottomPnl, BorderLayout.SOUTH);
      bottomBottomPnl.add(btnPreviewWarn);
    }
    else {
      setLayout(new BorderLayout(0, 2));

      JPanel pnlRootCenter = new JPanel(new BorderLayout());
      add(pnlRootCenter, BorderLayout.CENTER);

      JPanel pnlCenter = new JPanel(new BorderLayout(0, 3));
      pnlRootCenter.add(pnlCenter, BorderLayout.NORTH);
      pnlCenter.add(lblTitle, BorderLayout.NORTH);
      pnlCenter.add(lblDenyInfo, BorderLayout.CENTER);

      JScrollPane sp = new JScrollPane();
      pnlRootCenter.add(sp, BorderLayout.CENTER);
      sp.getViewport().add(txtDenyMsg, null);
      sp.setPreferredSize(new Dimension(100, 220));
      
      JPanel pnlPeviewBtn = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      pnlRootCenter.add(pnlPeviewBtn, BorderLayout.SOUTH);
      pnlPeviewBtn.add(btnPreviewDeny);
    }
  }

  private void initialize() {
    Font p = lblTitle.getFont();
    lblTitle.setFont(new Font(p.getName(), Font.BOLD, p.getSize()));

    lblWarnTitle.setFont(new Font(p.getName(), Font.BOLD, p.getSize()));

    Font font = txtDenyMsg.getFont();
    txtDenyMsg.setFont(new Font("Monospaced", Font.PLAIN, font.getSize()));  //Monospaced, DialogInput
    
    txtWarnMsg.setFont(new Font("Monospaced", Font.PLAIN, font.getSize()));

    //******************** Deny Message ********************
    btnPreviewDeny.addActionListener(event -> { try {
        String htmlDoc = txtDenyMsg.getText();
        
        // The match is greedy, running from the first opening html tag to the last closing one,
        // and group() keeps the tags themselves. When the text has no html element, the whole text
        // is previewed unchanged.
        String regex = "<\\s*html[^>]*>([\\s\\S]*)(.*?)<\\s*\\/\\s*html>";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE|Pattern.MULTILINE);
        Matcher match = pattern.matcher(htmlDoc);
        if (match.find()) {
          htmlDoc = match.group();  //only search for html tag
        }
        
        // Group 1 is greedy, so it spans from the first opening title tag to the last closing one:
        // "<title>Blocked</title>" yields "Blocked". With no title element, the localized preview
        // title is used.
        String regex2 = "<\\s*title[^>]*>([\\s\\S]*)(.*?)<\\s*\\/\\s*title>";
        Pattern p2 = Pattern.compile(regex2, Pattern.CASE_INSENSITIVE|Pattern.MULTILINE);
        Matcher match2 = p2.matcher(htmlDoc);
        String title = previewDenyDialogTitle;
        if (match2.find()) {
          title = match2.group(1);
        }
        
        CommonPropDialog dialog;
        Container container = getTopLevelAncestor();
        // The preview dialog takes the pane's top-level window as its parent. It uses the Dialog
        // constructor when that window is a Dialog and the Frame constructor otherwise.
        if (container instanceof Dialog)
          dialog = new PreviewHtmlDialog((Dialog)container, title, htmlDoc, false);
        else
          dialog = new PreviewHtmlDialog((Frame)container, title, htmlDoc, false);
        
        dialog.snapToCenter(container);
        dialog.setVisible(true);
      }
      catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
      }
    });

    //******************** Warn Message ********************
    btnPreviewWarn.addActionListener(event -> { try {
        //get styles from deny message
        String htmlDoc = txtDenyMsg.getText();
        
        // The style block is taken from the deny text, not from the warn text. The match is
        // greedy, from the first opening style tag to the last closing one, tags included.
        String regex = "<\\s*style[^>]*>([\\s\\S]*)(.*?)<\\s*\\/\\s*style>";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE|Pattern.MULTILINE);
        Matcher match = pattern.matcher(htmlDoc);
        
        // Empty when the deny text has no style element. The warn preview wraps the warn text as
        // the body of a new html document whose head holds only this style block.
        String styleDoc = "";
        if (match.find()) {
          styleDoc = match.group();  //only search for style tag
        }
        
        //create a new html for warn message
        String htmlDoc2 = "<html>" + 
                          "<head>" + styleDoc + "</head>" +
                          txtWarnMsg.getText() + 
                          "</html>";
        
        // The title is searched in the assembled document, so a title element written in the warn
        // text sets the dialog title. For example, warn text
        // "<title>Caution</title><p>Proceed?</p>" gives "Caution".
        String regex2 = "<\\s*title[^>]*>([\\s\\S]*)(.*?)<\\s*\\/\\s*title>";
        Pattern p2 = Pattern.compile(regex2, Pattern.CASE_INSENSITIVE|Pattern.MULTILINE);
        Matcher match2 = p2.matcher(htmlDoc2);
        String title = previewWarnDialogTitle;
        if (match2.find()) {
          title = match2.group(1);
        }
        
        CommonPropDialog dialog;
        Container container = getTopLevelAncestor();
        if (container instanceof Dialog)
          dialog = new PreviewHtmlDialog((Dialog)container, title, htmlDoc2, false);
        else
          dialog = new PreviewHtmlDialog((Frame)container, title, htmlDoc2, false);
        
        dialog.snapToCenter(container);
        dialog.setVisible(true);
      }
      catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
      }
    });
  }

  /**
   * build up gui components state
   */
  protected void guiComponentsState() {
  }

  //----------------------------------------------------------------------------------------------------------------------------
  private static void resourceDefaults() {
    // These are English fallbacks, and initLocalization replaces each one for which the bundle has
    // a key.
    denyInfoTxt = "This message appears for all HTTP-related Deny actions.";
    onlyASCIICharMsg = "'Deny Message' can include ASCII characters only."; 
    previewBtn = "Preview...";
    previewDenyDialogTitle = "Preview Deny Message";
    
    warnTitle = "Warn Message";
    previewWarnDialogTitle = "Preview Warn Message";
    warnInfoTxt = "<html>This message appears for all HTTP-related Warn actions (Fireware OS v12.5 and higher). The Warn message uses styles defined in the Deny message.</html>";
  }
  
  private static void initLocalization() {
    try {
      String str = null;

      // Each key is read on its own, and a null result keeps the current default for that string.
      str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpDenyMsg.ui.denyInfoTxt");
      if (str != null) denyInfoTxt = str;

      str = LocalizeUtils.getResStr(res, "msg.onlyASCIIChar");
      if (str != null) onlyASCIICharMsg = str;
      
      str = LocalizeUtils.getResStr(res, "ui.previewBtn");
      if (str != null) previewBtn = str;
      
      str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpDenyMsg.ui.previewDenyDialogTitle");
      if (str != null) previewDenyDialogTitle = str;

      //------------------------------------------------------------
      str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpDenyMsg.ui.warnTitle");
      if (str != null) warnTitle = str;

      str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpDenyMsg.ui.previewWarnDialogTitle");
      if (str != null) previewWarnDialogTitle = str;
      
      str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpDenyMsg.ui.warnInfoTxt");
      if (str != null) warnInfoTxt = str;
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
}
