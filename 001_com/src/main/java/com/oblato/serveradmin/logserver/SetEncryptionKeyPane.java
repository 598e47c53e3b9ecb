/*
 * Builds a Swing pane with a title, a label and one password field for a new encryption key, and
 * applies that key by running the collector tool as a child process. The constructor lays out the
 * components with a SpringLayout inside a panel at the top of a BorderLayout. It then attaches a
 * document listener, so each insertion or removal in the field passes getContentState to the
 * inherited fireContentStatus. ok checks the key length against the 1 to 32 bounds, runs the tool,
 * and returns 0 on success or 1 after showing an error dialog; cancel only hides the pane.
 */
package com.oblato.serveradmin.logserver;

import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Sets the encryption key using the wlcollector.exe -config -ekey command
 */
public class SetEncryptionKeyPane extends AbstractPropPane {

    private JLabel lblTitle = new JLabel(AdminUIConst.CHANGE_ENCRYP_KEY);
    JLabel lblPwdNew = new JLabel(AdminUIConst.NEW_KEY);
    JPasswordField pwdNew = new JPasswordField();

    /**
     * Inclusive bounds checked in ok; with a minimum of 1, the lower check matches the empty-field
     * rule in getContentState.
     */
    public static final int MIN_PASSWORD_LENGTH = 1;
    public static final int MAX_PASSWORD_LENGTH = 32;

    /**
     * Filled in jbInit from the two bounds and used both as the field's tooltip and as the error
     * text ok shows for an out-of-range length.
     */
    protected String passwdLengthTooltip;

    /**
     * Any exception from layout or listener setup is printed and not rethrown, so construction
     * itself does not fail; the owner frame is not used here.
     */
    public SetEncryptionKeyPane(Frame owner) throws HeadlessException {
        try {
            jbInit();
            initialize();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Obtain the preferred sizes for the text field labels.
     */
    private void obtainPreferredSizes() {
        double[] sorted = {
                lblPwdNew.getPreferredSize().getWidth()
        };
        Arrays.sort(sorted);
        int maxWidth = (int) sorted[sorted.length - 1] + 15;
    }

    // Component initialization
    private void jbInit() throws Exception {

        // MessageFormat substitutes 1 and 32 for the {0} and {1} placeholders, where the pattern
        // contains them.
        Object[] args = {MIN_PASSWORD_LENGTH, MAX_PASSWORD_LENGTH};
        passwdLengthTooltip = MessageFormat.format(AdminUIConst.TOOL_TIP_ENCRYP_KEY_LEN, args);

        // Style 0 is Font.PLAIN, at size 11.
        lblTitle.setFont(new java.awt.Font("Dialog", 0, 11));
        lblTitle.setRequestFocusEnabled(false);

        lblPwdNew.setFont(new java.awt.Font("Dialog", 0, 11));
        lblPwdNew.setRequestFocusEnabled(false);

        pwdNew.setText("");
        pwdNew.setToolTipText(passwdLengthTooltip);

        SpringLayout layout = new SpringLayout();
        this.setLayout(new BorderLayout());

        JPanel contentPane = new JPanel();
        contentPane.setLayout(layout);
        contentPane.add(lblTitle);
        contentPane.add(lblPwdNew);
        contentPane.add(pwdNew);

        // SpringLayout sizes the field from its preferred size, so this fixes the field at 160 by
        // 20 pixels.
        pwdNew.setPreferredSize(new Dimension(160, 20));

        // position all the components
        addComponent(layout, SpringLayout.WEST, lblTitle, 5, SpringLayout.WEST, this);
        addComponent(layout, SpringLayout.NORTH, lblTitle, 0, SpringLayout.NORTH, this);

        // non-group labels
        addComponent(layout, SpringLayout.WEST, lblPwdNew, 5, SpringLayout.WEST, this);
        // The label sits 47 pixels below the title's top edge and the field 45 pixels below it, so
        // the field starts 2 pixels above its label.
        addComponent(layout, SpringLayout.NORTH, lblPwdNew, 47, SpringLayout.NORTH, lblTitle);

        // Component positioning factors
        int ypad = 10;
        int xpad = 10;

        // textboxes
        addComponent(layout, SpringLayout.WEST, pwdNew, ypad, SpringLayout.EAST, lblPwdNew);
        addComponent(layout, SpringLayout.NORTH, pwdNew, 45, SpringLayout.NORTH, lblTitle);

        SpringLayout.Constraints constraints;
        // The panel's preferred size comes from its own SOUTH and EAST edges: the field's bottom
        // plus max(10, 20) = 20 pixels, and the field's right edge plus max(10, 70) = 70 pixels.
        constraints = layout.getConstraints(contentPane);
        constraints.setConstraint(SpringLayout.SOUTH,
                Spring.sum(Spring.constant(Math.max(xpad, 2*ypad)),
                        layout.getConstraint(SpringLayout.SOUTH, pwdNew)));
        constraints.setConstraint(SpringLayout.EAST,
                Spring.sum(Spring.constant(Math.max(xpad, 7*xpad)),
                        layout.getConstraint(SpringLayout.EAST, pwdNew)));

        // NORTH keeps the panel at its preferred height at the top of the pane.
        this.add(contentPane, BorderLayout.NORTH);
    }

    private void addComponent(SpringLayout layout, String constraint, Component comp, int position, String ref, Component relComp) {
        layout.putConstraint(constraint, comp, position, ref, relComp);
    }

    /**
     * Initialize event handlers
     */
    private void initialize() {

        // Only insertions and removals change the text, so changedUpdate, which reports attribute
        // changes, does nothing.
        DocumentListener syncDocumentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {}
            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }
            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }
        };

        pwdNew.getDocument().addDocumentListener(syncDocumentListener);
    }


    /**
     * Returns true once the field holds at least one character; the 32-character upper bound is
     * not checked here but in ok.
     */
    @Override
    public boolean getContentState() {

        //nothing set, outright disallow.
        if (pwdNew.getPassword().length == 0)
            return false;

        return true;
    }

    public int ok() {

        char[] newpassword = pwdNew.getPassword();

        // For example, a 33-character key shows the length message, returns focus to the field and
        // returns 1 without running the tool.
        if (newpassword.length < MIN_PASSWORD_LENGTH || newpassword.length > MAX_PASSWORD_LENGTH) {
            UtilDialog.error(
                    this.getTopLevelAncestor(),
                    passwdLengthTooltip,
                    AdminUIConst.QS_CONFIGURATION_TITLE);
            pwdNew.requestFocusInWindow();
            return 1;
        }

        // Now reset the encryption key
        String user_dir = System.getProperty("user.dir");
        String installPath = Path.getPath(Path.INSTALL);
        // Joins the install path with wlcollector and bin using the platform separator.
        String wlcollectorbinPath = installPath + File.separator + "wlcollector" + File.separator + "bin";

        // Then cwd
        System.setProperty("user.dir", wlcollectorbinPath);


        String errmsg = "";
        String outmsg = "";
        int proc_exit_val = 0;
        java.lang.Process p = null;

        String commonPath = Path.getPath(Path.COMMON);
        try {
            // Run wlcollector.exe -config -ekey <key> from the common bin directory,
            // passing the key as a separate argument so it is never parsed by a shell
            String[] set_encryption_key_cmd = {
                    installPath + "\\wlcollector\\bin\\wlcollector.exe",
                    "-config",
                    "-ekey",
                    new String(newpassword)
            };

            // The child process runs in this directory; both this path and the executable path are
            // built with backslashes, which suits Windows paths.
            File commonBinDir = new File(commonPath + "\\bin");

          // exec with an array passes each element as one argument, and a null environment makes
          // the child inherit this process's environment.
          p = Runtime.getRuntime().exec(set_encryption_key_cmd, null, commonBinDir);

          // This blocks the calling thread, typically the event thread, until the tool exits. A
          // nonzero exit value is reported as an error and the method returns 1.
          p.waitFor();
          proc_exit_val = p.exitValue();
          if (proc_exit_val != 0) {
              UtilDialog.error(this.getTopLevelAncestor(),
                              AdminUIConst.ENCRYPTION_KEY_DBASE_ISSUE,
                              AdminUIConst.QS_CONFIGURATION_TITLE);
              return 1;
          }

          return 0;
        }
        catch (Exception e) {
            // Any exception from exec or waitFor, such as a missing executable or an interrupted
            // wait, lands here, shows this message and falls through to return 1.
            String errMsg = AdminUIConst.FAILED_LIB_LOAD;

            UtilDialog.error(this.getTopLevelAncestor(),
                            errMsg,
                            AdminUIConst.QS_CONFIGURATION_TITLE);
        }
        return 1;
    }

    /**
     * Only hides the pane and reports 0; no key is changed.
     */
    public int cancel() {
        setVisible(false);
        return 0;
    }

    /**
     * Used to check if two passwords are the same. Simply checks each element.
     * @param a password 1.
     * @param b password 2.
     * @return true if they're the same.
     */
    static private boolean isPasswordSame(char[] a,char[] b) {
        boolean same=true;
        // Unequal lengths return before the loop, so index i stays in range for b; two empty
        // arrays compare as equal.
        if (a.length != b.length)
            return false;
        for (int i=0;i<a.length;i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return same;
    }

    /**
     * Positions this pane to be centered with component c.
     * @param c component with which this pane will be centered.
     */
    public void snapToCenter(Component c) {
        // A null component leaves the pane where it is.
        if(null == c) return;

        Point loc;
        Dimension ss;

        // If c is not on screen, the pane is centered on the whole screen from the origin.
        if (c.isShowing()) {
            loc = c.getLocationOnScreen();
            ss = c.getSize();
        } else {
            loc = new Point(0,0);
            ss = Toolkit.getDefaultToolkit().getScreenSize();
        }

        Dimension ds = getSize();
        // For example, with c not showing, a 1920 by 1080 screen and a 400 by 200 pane give x =
        // 760 and y = 440; a pane wider than a showing c at x 0 yields a negative x, which the max
        // clamps to 0.
        int x = (ss.width - ds.width)/2 + loc.x;
        int y = (ss.height - ds.height)/2 + loc.y;
        setLocation(Math.max(x,0), Math.max(y,0));
    }
}
