/*
 * Edits the deny message of an ImapProxyActionObj in a monospaced text pane, with a bold title
 * above it and a footnote below. Stored text marks line breaks with %CRLF%: setArg turns them into
 * newlines for editing, and syncValuesFromUI turns them back before writing. syncValuesFromUI
 * refuses non-ASCII text when ConfigUtils reports iso-8859-1 for it, in which case it shows an
 * error and leaves the model unchanged.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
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

public class CategoryPropPaneImapDenyMsg extends JPanel implements ICategoryPropPane {
    static Logger logger = Logger.getLogger(CategoryPropPaneImapDenyMsg.class);
    static final String resourceFile= "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    private static String footNoteLbl,  onlyASCIICharMsg;
    
    static {
        // Defaults are set first, so the footnote and error text stay in English if the bundle
        // cannot be loaded; any Throwable is only logged.
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }catch(Throwable t){
            logger.error(t.getMessage(), t);
        }
    }
    /**
     * Held as Object so that readDenyMsg and writeDenyMsg, not this field's type, decide how the
     * message is read and written.
     */
    private Object proxyActionObj;
    private JLabel lblTitle = new JLabel("");
    private JTextPane txtDenyMsg = new JTextPane();
    /**
     * Reads the static footNoteLbl, which the static block sets before any instance exists.
     */
    JLabel lblFootnote = new JLabel(footNoteLbl);
    
    public CategoryPropPaneImapDenyMsg() {
        try {
            jbInit();
            initialize();
            guiComponentsState();
        }catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    public CategoryPropPaneImapDenyMsg(String title, Object arg) {
        this();
        setTitle(title);
        setArg(arg);
    }
    
    public void setUIViewOnly(boolean tf) {
        // tf goes straight to setEnabled, so false makes the message read-only.
        txtDenyMsg.setEnabled(tf);
    }
    
    public boolean validateArg(Object arg) {
        // Only a non-null ImapProxyActionObj passes; readDenyMsg casts to that type.
        if(arg == null) {
            return false;
        }

        if (arg instanceof ImapProxyActionObj) {
            return true;
        }
        return false;
    }

    public void setArg(Object arg) {
        Assert.isTrue(validateArg(arg));

        proxyActionObj = arg;
        // A null message becomes empty text. Otherwise each %CRLF% becomes a newline, so
        // "Denied%CRLF%Call support" shows as two lines.
        String denyMsg = readDenyMsg(proxyActionObj);
        if (denyMsg != null) {
            denyMsg = denyMsg.replaceAll("%CRLF%", "\n");
        }
        else {
            denyMsg = "";
        }
        txtDenyMsg.setText(denyMsg);
        // Moves the caret to the start, so a long message opens scrolled to its top.
        txtDenyMsg.setCaretPosition(0);
    }

    public void setTitle(String title) {
        if(title == null) {
            return;
        }

        lblTitle.setText(title);
    }
    
    public boolean syncValuesFromUI() {
        // Newlines go back to %CRLF% so the stored form matches what setArg expects.
        String value = txtDenyMsg.getText();
        if (value != null) {
            value = value.replaceAll("\n", "%CRLF%");
        }
        else {
            value = "";
        }
        // Blank text is written without the charset check. Non-blank text is rejected only when
        // the reported charset is iso-8859-1 and isAscii is false; then focus returns to the pane,
        // the whole text is selected, and false is returned before writeDenyMsg.
        if (value.trim().length() > 0) {
            String lastCharset = ConfigUtils.getCharsetName(value);
            if ((lastCharset != null) && (lastCharset.equalsIgnoreCase("iso-8859-1"))) {
                final boolean onlyASCII = ConfigUtils.isAscii(value);
                if (!onlyASCII) {
                    UtilDialog.error(
                          getTopLevelAncestor(),
                          onlyASCIICharMsg,
                          ConfigConst.GENERIC_DIALOG_TITLE);
                    txtDenyMsg.requestFocusInWindow();
                    txtDenyMsg.selectAll();
                    return false;
                }
            }
        }
        writeDenyMsg(proxyActionObj, value);
        return true;
    }
    
    /**
     * The deny message of the action; a pane for another proxy's action overrides these two and
     * validateArg.
     */
    protected String readDenyMsg(Object action) {
        return ((ImapProxyActionObj) action).getDenyMsg();
    }

    protected void writeDenyMsg(Object action, String msg) {
        ((ImapProxyActionObj) action).setDenyMsg(msg);
    }

    public void setDescription(String description) {
        // A no-op, so this pane never shows a description.
        return;
    }
    
    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0,2));
        this.add(lblTitle, BorderLayout.NORTH);
        JScrollPane ctrlPnl = new JScrollPane();
        ctrlPnl.getViewport().add(txtDenyMsg, null);
        this.add(ctrlPnl, BorderLayout.CENTER);
        // The title sits north, the scrollable message in the center and the footnote south.
        this.add(lblFootnote, BorderLayout.SOUTH);
    }
    
    private void initialize() {
        Font F=lblTitle.getFont();
        lblTitle.setFont(new Font(F.getName(),Font.BOLD,F.getSize()));
        
        F = txtDenyMsg.getFont();
        // The title becomes bold at its own size; the message pane uses plain 12-point Monospaced.
        txtDenyMsg.setFont(new Font("Monospaced", Font.PLAIN, 12));
    }
    
    protected void guiComponentsState() {}
    
    private static void resourceDefaults() {
        footNoteLbl = "* This message is used for all IMAP related \"Deny\" actions.";
        onlyASCIICharMsg = "'Deny Message' can include ASCII characters only.";
    }
    /**
     * Each key falls back to its English default when the lookup returns null; failures are
     * printed and logged, not thrown.
     */
    private static void initLocalization() {
        try{
            String tmp;
            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneImapDenyMsg.ui.footNoteLbl");
            if (tmp != null) {
                footNoteLbl = tmp;
            }
            tmp = LocalizeUtils.getResStr(res, "msg.onlyASCIIChar");
            if (tmp != null) {
                onlyASCIICharMsg = tmp;
            }
        }catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
