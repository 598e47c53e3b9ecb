/*
 * Collects a user name and a password entered twice for the device, checks them and stores them in
 * the wizard's appConfig. init builds the three text fields, seeded from appConfig, and
 * getContentsPane lays them out above a card panel that shows either the info text or an error
 * message. A caret listener on each field turns Next on or off as the user types, using only
 * emptiness and a minimum length, while verifyPanel applies the full rules and reports the first
 * failure through showError. getContentsPane must run before verifyPanel or panelShown, since both
 * switch cards on errorCards, which it creates.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.uiutil.CTextField;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * This class implements the panel to get the device user name and password.
 *
 * It provides a set of fields to allow the user to:
 *  1. Enter a user name and a password.
 *  2. Confirm the password by typing it in again.
 *
 */
public class EdgeUsernamePanel extends AbstractTitleWizPanel {
    private CTextField txtUserName;
    private JPasswordField txtPassword, txtPasswordC;
    /**
     * Card panel holding the normal info card under NORMAL_STR and errorPane under ERROR_STR;
     * showError and resetNormalPane switch between them.
     */
    private JPanel errorCards;
    private CErrorPanel errorPane;

    /**
     * Inclusive password length bounds checked in verifyPanel; the caret listener uses only the
     * lower bound.
     */
    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 32;
    private static final String DEFAULT_USER = "admin";
    private static final String ERROR_STR = "ERROR";
    private static final String NORMAL_STR= "NORMAL";

    private JLabel lblImage;

    //
    //  Constructor
    //
    public EdgeUsernamePanel(QSWizard wizard) {
        super(wizard, Resource.getString("edgeusernamepanel.title"));
    }

    //
    // Initiates the components.
    //
    protected void init() {

        lblImage = new JLabel();

        String family = "Yakima";
        String oFile = "ExternalInf.png";
       lblImage.setIcon(new ImageIcon(QSWizard.getFamilyImage(family, oFile)));

        txtUserName = new CTextField(0, 60);
        if (wizard.appConfig.edgeUsername != "") {
            txtUserName.setText(wizard.appConfig.edgeUsername);
       } else {
            txtUserName.setText(DEFAULT_USER);
        }
        // Each of the three fields gets its own listener instance, so typing in any of them
        // re-evaluates whether Next is enabled.
        txtUserName.addCaretListener(new PasswordCaretListener());
        txtUserName.setPreferredSize(new Dimension(120, 20));

        // Both password fields start with the same stored password, so a previously accepted value
        // passes the match check again when the panel is revisited.
        txtPassword = new PasswordFieldExtended(wizard.appConfig.edgePassword);
        txtPassword.addCaretListener(new PasswordCaretListener());

        txtPasswordC = new PasswordFieldExtended(wizard.appConfig.edgePassword);
        txtPasswordC.addCaretListener(new PasswordCaretListener());
    }

    //
    // Override the parent class method to get the panel content.
    //
    protected JPanel getContentsPane() {

        errorPane = new CErrorPanel("");

        /* Create Normal Card */
        JPanel cc = new JPanel(new GridBagLayout());
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the info and link rows span the
        // full width of the normal card.
        cc.add(new CInfoPanel(Resource.getString("edgeusernamepanel.info")),
            new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(0, 0, 0, 0), 0, 0));

        cc.add(new CHyperLinkPanel(new String[] {
               Resource.getString("edgeusernamepanel.link.learn.1"),
               Resource.getString("common.period") },
               new String[] { Resource.getString(
                                  "edgeusernamepanel.link.learn.2") },
               new int[] { HelpMap.HELP_ID_SLASH_NOTATION }),
                   new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(0, 0, 0, 0), 0, 0));

        /* Create Error Card */
        errorCards = new JPanel(new CardLayout());
        // The normal card is added first, so CardLayout shows it until showError switches to
        // ERROR_STR.
        errorCards.add(cc, NORMAL_STR);
        errorCards.add(errorPane, ERROR_STR);

        JPanel cp = new JPanel(new GridBagLayout());
            cp.add(new CTextArea(Resource.getString("edgeusernamepanel.dsecr"),
                                 this),
                new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 0, 10, 0), 0, 0));
        cp.add(new JLabel(Resource.getString("edgeusernamepanel.name")),
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0));
        cp.add(txtUserName, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));

        cp.add(new JLabel(Resource.getString("edgeusernamepanel.password")),
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0));
        cp.add(txtPassword, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        cp.add(new JLabel(Resource.getString("edgeusernamepanel.password2")),
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        cp.add(txtPasswordC, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The strut in column 3 takes all spare width (weightx 1.0), keeping the labels and fields
        // packed to the left.
        cp.add(Box.createHorizontalStrut(5), new GridBagConstraints(
                       3, 1, 1, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       new Insets(0, 0, 0, 0), 0, 0));
        // The strut in row 4 takes all spare height (weighty 1.0), pushing the error card in row 6
        // to the bottom of the panel.
        cp.add(Box.createVerticalStrut(5), new GridBagConstraints(
                        0, 4, 1, 1, 0.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        cp.add(errorCards, new GridBagConstraints(0, 6, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
         return cp;
    }

    //
    // { Abstract Methods }
    //

    //
    // Get the ID of the next panel.
    //
    protected int getNextPanelId() {
        // Fixed next panel, whatever values were entered.
        return 31;
    }

    //
    // Verify if entered values are valid, show error if they are not.
    //
    protected boolean verifyPanel(boolean showError) {

        //
        // 1- No blank passwords allowed
        // 2- No shorter than MIN_LENGTH
        // 3- No longer than MAX_LENGTH
        //
        resetNormalPane();
        // The password is written to appConfig before any check, so even a rejected value replaces
        // the stored one; the user name is stored only once the passwords match.
        wizard.appConfig.edgePassword = new String(txtPassword.getPassword());
        // Lengths 8 to 32 inclusive continue; a 7-character password, for example, skips to the
        // length error at the end, clearing both fields when showError is set.
        if (wizard.appConfig.edgePassword.length() >= MIN_LENGTH &&
            wizard.appConfig.edgePassword.length() <= MAX_LENGTH) {

            //
            // The two passwords should match.
            //
            char[] arrPassword2 = txtPasswordC.getPassword();
            // Compares the password just stored with the confirmation field; on mismatch both
            // fields are cleared so the user retypes them.
            if (new String(wizard.appConfig.edgePassword)
                  .equals(new String(arrPassword2))) {
            } else {
                if (showError) {
                    txtPassword.setText("");
                    txtPasswordC.setText("");
           showError(Resource.getString("edgeusernamepane.error.password"));

                }
                return false;
            }

            wizard.appConfig.edgeUsername = txtUserName.getText();
            if (wizard.appConfig.edgeUsername.length() > 0) {
                 // Spaces get their own message before the general character check, although a
                 // space would also fail it; for example "ad min" gives error.name.2.
                 if (wizard.appConfig.edgeUsername.indexOf(' ') >= 0) {
                     if (showError) {
         showError(Resource.getString("edgeusernamepane.error.name.2"));
                     }
                 return false;
                 } else {
                // Any character that is not a letter or digit rejects the name, for example the
                // underscore in "admin_1" gives error.name.3; Character.isLetterOrDigit also
                // accepts non-ASCII letters and digits.
                for (int i = 0; i < wizard.appConfig.edgeUsername.length();
                                                         i++) {
                    if (Character.isLetterOrDigit(
                               wizard.appConfig.edgeUsername.charAt(i))) {
                    } else {
                        if (showError) {
                showError(Resource.getString("edgeusernamepane.error.name.3"));
                        }
                        return false;
                    }
                }
            }
            } else {
            // An empty user name is reported only after the password checks pass, so with a bad
            // password the password error is shown first.
            if (showError) {
                showError(Resource.getString("edgeusernamepane.error.name.1"));
              }
                return false;
            }

        return true;
    }
        // Reached only when the password length is out of range; the message receives MIN_LENGTH
        // and MAX_LENGTH as its arguments.
        if (showError) {
            txtPassword.setText("");
            txtPasswordC.setText("");
            showError(
                Resource.getString("edgeusernamepanel.error.length",
                                   new Integer(MIN_LENGTH),
                                     new Integer(MAX_LENGTH)));
        }
        return false;
    }

    //
    // Show what to do before this panel is displayed.
    //
    protected void panelShown() {
        if (wizard.isSelectedFbEdge()) {
        }

        // Clears any error card left from an earlier visit, then verifyPanel(false) decides Next
        // without showing messages; it also writes the password, and after a match the user name,
        // into appConfig.
        resetNormalPane();
        // Allow next only if password is verified.
        actionNext.setEnabled(verifyPanel(false));
        // Focus lands on the name with its text selected, so typing replaces the prefilled name.
        txtUserName.requestFocusInWindow();
        txtUserName.selectAll();
    }

    /**
     * Puts the message into errorPane and flips the card panel to it; the info card stays hidden
     * until resetNormalPane runs.
     */
    private void showError(String msg) {
        errorPane.setText(msg);
        ((CardLayout) errorCards.getLayout()).show(errorCards, ERROR_STR);
    }

    private void resetNormalPane() {
        ((CardLayout) errorCards.getLayout()).show(errorCards, NORMAL_STR);
        ((CardLayout) errorCards.getLayout()).show(errorCards, NORMAL_STR);
    }

    //
    // Enables Next once a user name is entered and both passwords are long enough.
    //
    class PasswordCaretListener implements CaretListener {

        /**
         * Checks only that the name is non-empty and both password fields hold at least MIN_LENGTH
         * characters (length > 7); a 40-character or mismatched pair still enables Next here,
         * leaving those rules to verifyPanel.
         */
        public void caretUpdate(CaretEvent e) {
            if (txtUserName.getText().length() > 0 &&
                txtPassword.getPassword().length > MIN_LENGTH - 1 &&
                txtPasswordC.getPassword().length > MIN_LENGTH - 1) {
                actionNext.setEnabled(true);
            } else {
                actionNext.setEnabled(false);
            }
        }
    }
}
