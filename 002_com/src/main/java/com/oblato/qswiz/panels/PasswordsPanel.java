/*
 * Collects a status password and an admin password, each typed twice, and stores them in
 * wizard.appConfig. The fields start out filled with the values already in the config. verifyPanel
 * checks the status length and match, then the admin length and match, then that the two passwords
 * differ, and stops at the first failure. When asked to show errors, it clears the failing pair
 * and switches a CardLayout from the info card to the error card. A caret listener shared by the
 * four fields enables Next once every field is non-empty, while panelShown enables it only if the
 * full checks pass.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/*
 * This panel gives users an option to specify config
 * and status passwords.
 */
public class PasswordsPanel extends AbstractTitleWizPanel {
   /**
    * The four fields share one caret listener, installed in init.
    */
   private JPasswordField txtConfig; // admin password
   private JPasswordField txtConfigC; // admin password confirm
   private JPasswordField txtStatus; // status password
   private JPasswordField txtStatusC; // status password confirm
   /**
    * A CardLayout holding the info and link card (NORMAL_STR) and the error card (ERROR_STR). Only
    * one of the two shows at a time.
    */
   private JPanel cards;
   private CErrorPanel errorPane;

   /**
    * The bounds are inclusive: lengths 8 through 32 pass, while 7 or 33 fail.
    */
   private static final int MIN_LENGTH = 8;
   private static final int MAX_LENGTH = 32;

   private static final String ERROR_STR = "ERROR";
   private static final String NORMAL_STR = "NORMAL";

   public PasswordsPanel(QSWizard wiz) {
      super(wiz, Resource.getString("passwordspanel.title"));
   }

   /**
    * Must run before getContentsPane, which places these fields.
    */
   protected void init() {
      // Initialize txt variables using the values already in the configuration
      txtConfig = new PasswordFieldExtended(wizard.appConfig.adminPassword);
      // The confirm fields are prefilled with the same stored value, so an existing password
      // passes the match check unchanged.
      txtConfigC = new PasswordFieldExtended(wizard.appConfig.adminPassword);
      txtStatus = new PasswordFieldExtended(wizard.appConfig.statusPassword);
      txtStatusC = new PasswordFieldExtended(wizard.appConfig.statusPassword);

      // Any caret movement in any of the four fields re-evaluates the Next button.
      MyCaretListener listener = new MyCaretListener();
      txtConfig.addCaretListener(listener);
      txtConfigC.addCaretListener(listener);
      txtStatus.addCaretListener(listener);
      txtStatusC.addCaretListener(listener);
   }

   protected JPanel getContentsPane() {
      JPanel selCard = new JPanel(new GridBagLayout());

      // Info panel (with colored background)
      CInfoPanel ip = new CInfoPanel(Resource.getString("passwordpanel.info", MIN_LENGTH));
      // Grid rows 7 and 8 are in selCard's own grid, so they only put the info panel above the
      // link panel.
      selCard.add(ip, new GridBagConstraints(0, 7, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      // Learn more panel
      CHyperLinkPanel nmp = new CHyperLinkPanel(
            new String[] {Resource.getString("passwordpanel.link.learn.1"), Resource.getString("common.period")},
            new String[] {Resource.getString("passwordpanel.link.learn.2")},
            new int[] {HelpMap.HELP_ID_STRONG_PASSPHRASES});
      selCard.add(nmp, new GridBagConstraints(0, 8, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

      // Starts with empty text; showError fills it in.
      errorPane = new CErrorPanel("");

      // The cards panel takes one slot in the layout. Switching cards swaps the hint for an error
      // message without moving the fields.
      cards = new JPanel(new CardLayout());
      cards.add(selCard, NORMAL_STR);
      cards.add(errorPane, ERROR_STR);

      // Main panel
      JPanel contentsPane = new JPanel(new GridBagLayout());
      contentsPane.add(new CTextArea(Resource.getString("passwordspanel.descr"), this),
            new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                  new Insets(0, 0, 10, 0), 0, 0));
      contentsPane.add(new JLabel(Resource.getString("passwordspanel.status")),
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                  new Insets(0, 20, 0, 5), 0, 0));
      contentsPane.add(new JLabel(Resource.getString("passwordspanel.status2")),
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                  new Insets(0, 20, 0, 5), 0, 0));
      // A gridheight of 2 keeps the field beside both lines of its label.
      contentsPane.add(txtStatus, new GridBagConstraints(1, 1, 1, 2, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 0, 0));

      contentsPane.add(new JLabel(Resource.getString("passwordspanel.retype")),
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                  new Insets(0, 20, 0, 5), 0, 0));
      contentsPane.add(txtStatusC, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 0, 0));

      // Line separator
      JPanel line = new JPanel();
      line.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(1, 0, 0, 0, PasswordsPanel.COLOR_LINE_SEP), BorderFactory
                  .createEmptyBorder(0, 0, 0, 0)));
      // A gridwidth of 0 (REMAINDER) makes the separator span both columns.
      contentsPane.add(line, new GridBagConstraints(0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));

      contentsPane.add(new JLabel(Resource.getString("passwordpanel.admin")),
            new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                  new Insets(0, 20, 0, 5), 0, 0));
      contentsPane.add(new JLabel(Resource.getString("passwordpanel.admin2")),
            new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                  new Insets(0, 20, 0, 5), 0, 0));
      contentsPane.add(txtConfig, new GridBagConstraints(1, 5, 1, 2, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 0, 0));

      contentsPane.add(new JLabel(Resource.getString("passwordspanel.retype")),
            new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                  new Insets(0, 20, 0, 5), 0, 0));
      contentsPane.add(txtConfigC, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 0, 0));
      // This strut carries weighty 1.0, so it absorbs spare height and pushes the cards to the
      // bottom.
      contentsPane.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 8, 1, 1, 0.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
      contentsPane.add(cards, new GridBagConstraints(0, 9, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      return contentsPane;
   }

   /*
    * Returns the Panel Id of the next panel to be shown if the user presses
    * next.
    */
   protected int getNextPanelId() {
      // The target panel is the same whatever was entered.
      return 20;
   }

   /**
    * Each password is written to the config before its check, so config values change even when
    * showErrors is false or the check fails. For example, equal status and admin passwords
    * "abcdefgh" pass the first four checks and fail only the last one.
    */
   protected boolean verifyPanel(boolean showErrors) {
      /*
       * Retrieve value for status password from field object. If its length is
       * outside MIN_LENGTH..MAX_LENGTH, then display correct message on panel.
       */
      wizard.appConfig.statusPassword = new String(txtStatus.getPassword());
      // Only length is checked; the content is not.
      if ( ( wizard.appConfig.statusPassword.length() < PasswordsPanel.MIN_LENGTH )
            || ( wizard.appConfig.statusPassword.length() > PasswordsPanel.MAX_LENGTH ) ) {
         if (showErrors) {
            // Both fields of the pair are cleared so the user retypes both.
            txtStatus.setText("");
            txtStatusC.setText("");
            showError(Resource.getString("passwordpanel.error.1", PasswordsPanel.MIN_LENGTH, PasswordsPanel.MAX_LENGTH));
         }
         return false;
      }
      /*
       * Status password is valid in terms of length. Retrieve char [] of this
       * password as entered in second (retype) field and compare with validated
       * password. Display warning message if incorrect
       */
      char newStatusPw[] = txtStatusC.getPassword();
      if (!new String(wizard.appConfig.statusPassword).equals(new String(newStatusPw))) {
         if (showErrors) {
            txtStatus.setText("");
            txtStatusC.setText("");
            showError(Resource.getString("passwordpanel.error.2"));
         }
         return false;
      }

      /*
       * Status password has been validated. Retrieve value for admin password
       * from field object. If its length is outside MIN_LENGTH..MAX_LENGTH,
       * then display correct message on panel.
       */
      wizard.appConfig.adminPassword = new String(txtConfig.getPassword());
      // The admin password is checked only after the status pair passes, so at most one error
      // shows at a time.
      if ( ( wizard.appConfig.adminPassword.length() < PasswordsPanel.MIN_LENGTH )
            || ( wizard.appConfig.adminPassword.length() > PasswordsPanel.MAX_LENGTH ) ) {
         if (showErrors) {
            txtConfig.setText("");
            txtConfigC.setText("");
            showError(Resource.getString("passwordpanel.error.3", PasswordsPanel.MIN_LENGTH, PasswordsPanel.MAX_LENGTH));
         }
         return false;
      }
      /*
       * Password is valid in terms of length. Retrieve char [] of this password
       * as entered in second (retype) field and compare with validated password.
       * Display warning message if incorrect
       */
      char newAdminPw[] = txtConfigC.getPassword();
      if (!new String(wizard.appConfig.adminPassword).equals(new String(newAdminPw))) {
         if (showErrors) {
            txtConfig.setText("");
            txtConfigC.setText("");
            showError(Resource.getString("passwordpanel.error.4"));
         }
         return false;
      }

      // Status and administrator passwords must differ
      if (wizard.appConfig.statusPassword.equals(wizard.appConfig.adminPassword)) {
         // When the passwords clash, only the admin pair is cleared and the status pair is kept.
         if (showErrors) {
            txtConfig.setText("");
            txtConfigC.setText("");
            showError(Resource.getString("passwordpanel.error.5"));
         }
         return false;
      }

     return true;
   }

   protected void panelShown() {
      // just in case
      ((CardLayout) cards.getLayout()).show(cards, NORMAL_STR);

      // Uses the full checks, so valid prefilled passwords enable Next at once. Any later caret
      // move replaces this with the listener's emptiness test.
      actionNext.setEnabled(verifyPanel(false));

      // Selecting all the text means typing replaces the prefilled value.
      txtStatus.requestFocusInWindow();
      txtStatus.selectAll();
   }

   /**
    * Just a little helper function to show an error on the correct card.
    * 
    */
   private void showError(String txt) {
      // Only panelShown switches back to the normal card, so an error stays visible until the
      // panel is shown again.
      errorPane.setText(txt);
      ((CardLayout) cards.getLayout()).show(cards, ERROR_STR);
   }

   class MyCaretListener implements CaretListener {
      public void caretUpdate(CaretEvent e) {
         // Only emptiness is tested here; length, match and difference are left to verifyPanel.
         if ( ( txtStatus.getPassword().length > 0 ) && ( txtStatusC.getPassword().length > 0 )
               && ( txtConfig.getPassword().length > 0 ) && ( txtConfigC.getPassword().length > 0 )) {
            actionNext.setEnabled(true);
         } else {
            actionNext.setEnabled(false);
         }
      }
   }
}
