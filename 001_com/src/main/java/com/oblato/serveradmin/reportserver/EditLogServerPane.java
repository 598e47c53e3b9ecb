/*
 * Provides the form used to change a log server passphrase. The server IP is shown read-only above
 * a new-passphrase field and a confirm field. A document listener reports after each text insert
 * or removal whether both passphrase fields hold at least the minimum length. ok() then checks the
 * length range of both fields, that they match and that the IP is usable, and getPassword returns
 * the result.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.uiutil.IPTextField;
import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SpringLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditLogServerPane extends AbstractPropPane {
    /**
     * Length bounds are inclusive, 1 to 32 characters. ok(), getContentState and the tooltip text
     * all use them.
     */
    public static final int MIN_PASSWORD_LENGTH = 1;
    public static final int MAX_PASSWORD_LENGTH = 32;
    /**
     * Built once in jbInit and used both as the field tooltip and as the error text when a length
     * check fails in ok().
     */
    protected String passwdLengthTooltip;

    private JLabel jLabelNewPwd = new JLabel(AdminUIConst.NEW_PASSPHRASE);
    private JPasswordField pwdNew = new JPasswordField();
    JLabel jLabelConfirmNewPwd = new JLabel(AdminUIConst.CONFIRM_NEW_PASSPHRASE);
    JPasswordField pwdConfirmNew = new JPasswordField();
    JLabel jLabelLogServer = new JLabel(AdminUIConst.LOG_SERVER_IP);
    IPTextField logServerIP = new IPTextField();

    private String ip;

    /**
     * Any exception from building or wiring the pane is printed and not rethrown, so the
     * constructor always returns a pane, even one that is only partly set up.
     */
    public EditLogServerPane(String ip, Frame frame) throws HeadlessException {
        this.ip = ip;

        try {
            jbInit();
            initialize();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // MessageFormat receives 1 and 32 as arguments 0 and 1 of the tooltip pattern.
        final Object[] args = { new Integer(MIN_PASSWORD_LENGTH), 
        		                new Integer(MAX_PASSWORD_LENGTH) };
        passwdLengthTooltip = MessageFormat.format(AdminUIConst.TOOL_TIP_PASSPHRASE_LEN,
                                                   args);

        // Font style 0 is Font.PLAIN, at size 11.
        jLabelNewPwd.setFont(new Font("Dialog", 0, 11));
        jLabelNewPwd.setRequestFocusEnabled(false);
        jLabelConfirmNewPwd.setFont(new Font("Dialog", 0, 11));
        jLabelConfirmNewPwd.setRequestFocusEnabled(false);
        jLabelLogServer.setFont(new Font("Dialog", 0, 11));
        jLabelLogServer.setRequestFocusEnabled(false);
        pwdNew.setText("");
        pwdNew.setToolTipText(passwdLengthTooltip);
        pwdConfirmNew.setText("");
        pwdConfirmNew.setToolTipText(passwdLengthTooltip);
        // The IP comes from the constructor and can't be edited, so ok() always checks the value
        // passed in. The document listener is added later, so this setText fires no content
        // status.
        logServerIP.setText(ip);
        logServerIP.setEditable(false);

        /* layout the components */
        this.setLayout(new GridBagLayout());
        // Uses a two-column grid with rows for IP, new passphrase and confirm. Labels sit in
        // column 0 with no fill; fields sit in column 1, fill horizontally, take all extra width
        // and have a 15-pixel left inset. The one constraints object is reused, so each add resets
        // every value it depends on.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.0;
        this.add(jLabelLogServer, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 15, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        this.add(logServerIP, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.0;
        this.add(jLabelNewPwd, constraints);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.insets = new Insets(5, 15, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.weightx = 1.0;
        this.add(pwdNew, constraints);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.0;
        this.add(jLabelConfirmNewPwd, constraints);
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.insets = new Insets(5, 15, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.LINE_END;
        this.add(pwdConfirmNew, constraints);

        Dimension dim = new Dimension(150, 20);
        logServerIP.setPreferredSize(dim);
        pwdNew.setPreferredSize(dim);
        pwdConfirmNew.setPreferredSize(dim);
        setBorder(BorderFactory.createEmptyBorder(6, 0, 5, 11));
    }

    private void addComponent(SpringLayout layout, String edge, Component component, int pad, String anchorEdge,
            Component anchorComponent) {
        layout.putConstraint(edge, component, pad, anchorEdge, anchorComponent);
    } /* addComponent() */

    /*
     * registers a listener that reports the content state whenever a field changes.
     */
    private void initialize() {        
        // changedUpdate reports attribute changes only, which these fields don't use, so only
        // inserts and removals fire a content status.
        DocumentListener listener = new DocumentListener() {        	
            public void changedUpdate(DocumentEvent event) {            
            }
            public void insertUpdate(DocumentEvent event) {
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent event) {
                fireContentStatus(getContentState());
            }
        };
        pwdNew.getDocument().addDocumentListener(listener);
        pwdConfirmNew.getDocument().addDocumentListener(listener);
        logServerIP.getDocument().addDocumentListener(listener);
    } /* initialize() */

    /**
     * Returns 0 on success and 1 on the first failure. The checks run in order: length of the new
     * field, length of the confirm field, equality, then IP. For example, "abc" with an empty
     * confirm field fails the length check on the confirm field, which then gets focus. A
     * 33-character entry also fails.
     */
    public int ok() {
        final JPasswordField[] pwdFields = new JPasswordField[] { pwdNew, pwdConfirmNew };
        for (int i = 0; i < pwdFields.length; i++) {
            final char[] pwds = pwdFields[i].getPassword();
            if (pwds.length < MIN_PASSWORD_LENGTH || pwds.length > MAX_PASSWORD_LENGTH) {
                UtilDialog.error(getTopLevelAncestor(), passwdLengthTooltip,
                                 AdminUIConst.QS_CONFIGURATION_TITLE);
                pwdFields[i].requestFocusInWindow();
                return 1;
            }
        }

        final String pwdNewStr = new String(pwdNew.getPassword());
        final String confirmNewPwdStr = new String(pwdConfirmNew.getPassword());
        if (!pwdNewStr.equals(confirmNewPwdStr)) {
            UtilDialog.error(this, AdminUIConst.PASSPHRASE_NOT_SAME, AdminUIConst.ERROR);
            return 1;
        }
        // The loopback address is accepted without going through the IpHelper check.
        if (logServerIP.getText().equals("127.0.0.1")) {
            return 0;
        }

        String newIP = logServerIP.getText();
        // IpHelper returns null for a usable address; any other value is the message shown to the
        // user.
        String msg = IpHelper.isUsableHostIP(newIP);
        if (msg != null) {
            UtilDialog.error(this, msg, AdminUIConst.ERROR);
            logServerIP.requestFocusInWindow();
            return 1;
        }

        return 0;
    } /* ok() */

    /*
     * Hides the panel when the cancel button is pressed in the dialog.
     */
    public int cancel() {
        setVisible(false);
        return 0;
    }

    /**
     * Centres this pane on the given component when it is showing, or else on the whole screen.
     * For example, a component at (100,100) of size 400x300 and a pane of 200x100 give
     * x=100+(400-200)/2=200 and y=100+(300-100)/2=200. Negative results are clamped to 0, and a
     * null component leaves the location unchanged.
     */
    public void snapToCenter(Component who) {
        if (who == null)
            return;

        Point whereAt;
        Dimension howLarge;
        if (who.isShowing()) {
            // who is currently visible on screen - use its bounds
            whereAt = who.getLocationOnScreen();
            howLarge = who.getSize();
        }
        else {
            // who is NOT currently visible on screen - use the screen bounds
            whereAt = new Point(0, 0);
            howLarge = Toolkit.getDefaultToolkit().getScreenSize();
        }
        Dimension ourSize = getSize();

        // Position ourselves in the center of the parent component
        int x = whereAt.x + (howLarge.width - ourSize.width) / 2;
        int y = whereAt.y + (howLarge.height - ourSize.height) / 2;
        this.setLocation(Math.max(x, 0), Math.max(y, 0));
    }

    /**
     * Checks only the minimum length of both fields; matching and the maximum length are left to
     * ok().
     */
    public boolean getContentState() {
        int contentLength = pwdNew.getPassword().length;
        int confirmContentLength = pwdConfirmNew.getPassword().length;
        return (contentLength >= MIN_PASSWORD_LENGTH && confirmContentLength >= MIN_PASSWORD_LENGTH);
    }

    /**
     * Returns the confirm field; after a successful ok() it equals the new field.
     */
    public String getPassword() {
        final String pwdStr = new String(pwdConfirmNew.getPassword());
        return pwdStr;
    }
} /* class EditLogServerPane */
