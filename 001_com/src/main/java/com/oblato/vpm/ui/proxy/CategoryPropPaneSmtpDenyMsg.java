/*
 * Edits the single deny message used by SMTP deny actions, shown in a monospaced text pane with a
 * footnote. setArg turns the stored "%CRLF%" tokens into line breaks for display, and
 * syncValuesFromUI turns line breaks back into tokens before writing to the SmtpProxyActionObj.
 * When the message's preferred charset is iso-8859-1 and the text is not ASCII, syncValuesFromUI
 * refuses to save. The static block sets the footnote and error text before any instance is built.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.log4j.Logger;

public class CategoryPropPaneSmtpDenyMsg extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneSmtpDenyMsg.class);
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;

	/** Read-only properties */
  private static String footNoteLbl;
  private static String onlyASCIICharMsg;

	private SmtpProxyActionObj smtpProxyActionObj;

	/** 界面组件 */
	private JLabel lblTitle = new JLabel("");
	private JTextPane txtDenyMsg = new JTextPane();
	/**
	 * footNoteLbl is already set by the static block when this initializer runs.
	 */
	private JLabel lblFootnote = new JLabel(footNoteLbl);

public CategoryPropPaneSmtpDenyMsg() {
	try {
		jbInit();
		initialize();
		guiComponentsState();
	} catch (Throwable ex) {
		ex.printStackTrace();
		logger.error(ex.getMessage(), ex);
	}
}
	
/**
 * Convenience constructor
 * @param title	Panel title
 * @param bean The Object wrapper
 */
public CategoryPropPaneSmtpDenyMsg(String title, Object bean) {
	this();
	setTitle(title);
	setArg(bean);
}

/**
 * @see ICategoryPropPane#setUIViewOnly(boolean)
 */
public void setUIViewOnly(boolean on) {
	// Only the text pane is toggled; the title and footnote stay as they are.
	txtDenyMsg.setEnabled(on);
}

/**
 * @see ICategoryPropPane#validateArg(Object)
 */
public boolean validateArg(Object arg) {
	if (arg == null) {
		return false;
	}

	if (arg instanceof SmtpProxyActionObj) {
		return true;
	}

	return false;
}

/**
 * @see ICategoryPropPane#setArg(Object)
 */
public void setArg(Object arg) {
	Assert.isTrue(validateArg(arg));

	this.smtpProxyActionObj = (SmtpProxyActionObj) arg;
	String denyMsg = smtpProxyActionObj.getDenyMsg();
	
	String strDisplay = "";
	if (denyMsg != null) {
	  // For example, the stored "Hi%CRLF%Bye" is shown as two lines, "Hi" and "Bye". A null
	  // message shows as empty text.
	  strDisplay = denyMsg.replaceAll("%CRLF%", "\n");
	}
  txtDenyMsg.setText(strDisplay);
  // scroll back to the start of the message
  txtDenyMsg.setCaretPosition(0); 
}

/**
 * @see ICategoryPropPane#setTitle(String)
 */
public void setTitle(String title) {
	if (title == null) {
		return;
	}
	lblTitle.setText(title);
}

/**
 * @see ICategoryPropPane#syncValuesFromUI()
 */
public boolean syncValuesFromUI() {
	// check value string
	String txt = txtDenyMsg.getText();
  String strReplaceValue = "";
  if (txt != null) {
    // Both "\r\n" and "\n" become one token, so "a\r\nb" is stored as "a%CRLF%b", matching the
    // decoding in setArg.
    strReplaceValue = txt.replaceAll("\r?\n", "%CRLF%");
  }

  // Blank or whitespace-only text skips the charset check and is stored unchanged.
  if (strReplaceValue.trim().length() > 0) {
	  String preferredCharset = ConfigUtils.getCharsetName(strReplaceValue);
    if (preferredCharset != null) {
  	  if (preferredCharset.equalsIgnoreCase("iso-8859-1")) {
  		  // On rejection the text is focused and selected, and false is returned without writing,
  		  // so the stored message keeps its old value.
  		  if (!ConfigUtils.isAscii(strReplaceValue)) {
  			  UtilDialog.error(this.getTopLevelAncestor(), onlyASCIICharMsg, ConfigConst.GENERIC_DIALOG_TITLE);	// 'Deny Message' can include ASCII characters only.
  			  txtDenyMsg.requestFocusInWindow();
  			  txtDenyMsg.selectAll();			
  			  return false;
  		  }
  	  }
    }
	}
	
	// Requires an earlier setArg call, since smtpProxyActionObj is only assigned there.
	smtpProxyActionObj.setDenyMsg(strReplaceValue);

	return true;
}

/**
 * @see ICategoryPropPane#setDescription(String)
 */
public void setDescription(String desc) {
}

private void jbInit() throws Exception {
    setLayout(new BorderLayout(0, 2));
    add(BorderLayout.NORTH, lblTitle);
    JScrollPane scrolly = new JScrollPane();
    scrolly.getViewport().add(txtDenyMsg, null);
    add(BorderLayout.CENTER, scrolly);
    add(BorderLayout.SOUTH, lblFootnote);
}

private void initialize() {
  Font f = lblTitle.getFont();
  lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

  f = txtDenyMsg.getFont();
  // Fixed to 12-point Monospaced, whatever the pane's default font.
  txtDenyMsg.setFont(new Font("Monospaced", Font.PLAIN, 12));
}

protected void guiComponentsState() {
}

private static void resourceDefaults() {	
  footNoteLbl = "* This message is used for all SMTP related \"Deny\" actions.";
	onlyASCIICharMsg = "'Deny Message' can include ASCII characters only.";	
}

private static void initLocalization() {
	try {	  
		String footNoteLblRes = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpDenyMsg.ui.footNoteLbl");
		if (footNoteLblRes != null) {
			footNoteLbl = footNoteLblRes;
		}
					
    // A null lookup keeps the English default from resourceDefaults.
    String onlyASCIICharMsgRes = LocalizeUtils.getResStr(res, "msg.onlyASCIIChar");		
    if (onlyASCIICharMsgRes != null) {
    	onlyASCIICharMsg = onlyASCIICharMsgRes;
    }
	} catch (Throwable t) {
		t.printStackTrace();
		logger.error(t.getMessage(), t);
	}
}

static {
  try {
    // Defaults are set before the bundle is loaded, so both strings keep text even if loading or a
    // lookup fails.
    resourceDefaults();
    res = WgResourceBundleLoader.getBundle(resourceFile);
    initLocalization();
  } catch (Throwable t) {
    logger.error(t.getMessage(), t);
  }
}
}
