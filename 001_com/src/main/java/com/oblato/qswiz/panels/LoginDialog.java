/*
 * A modal dialog asks for the configuration passphrase and tries to log in to the appliance with
 * it before the caller goes on. promptLogin builds the dialog and shows it. Because the dialog is
 * modal, that call blocks until a successful OK or a Cancel hides it, and then the loginStatus
 * flag set by the button listeners is read back as the result. OK stays disabled while the field
 * is empty, and a failed login keeps the dialog open for another try.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.CommUtil;
import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class LoginDialog extends JDialog 
{
  private JPasswordField txtPassword = new PasswordFieldExtended();
  private JButton btnOk = new JButton("OK");
  private JButton btnCancel = new JButton("Cancel");

  /**
   * Becomes true only after CommUtil.loginAppliance returns without throwing; Cancel or closing
   * the window leaves it false.
   */
  private boolean loginStatus = false;


  /**
   *  Shows the login dialog box
   *  @return true if successfully logged in to the Firebox, false otherwise.
  **/
  public static boolean promptLogin(Frame owner)
  {
    LoginDialog dialog = new LoginDialog(owner);
    // On a modal dialog this call blocks until the dialog is hidden or disposed, so the status
    // read next is the final outcome.
    dialog.setVisible(true);
    return dialog.getLoginStatus();
  }

  /**
   * Builds the layout and wires the listeners but does not show the dialog; promptLogin does that.
   */
  protected LoginDialog(Frame owner)
  {
    // Create Dialog //
    super(owner, "Enter Passphrase", true);
    setResizable(false);
    // Enter in the passphrase field fires OK through the default button, but only while OK is
    // enabled.
    getRootPane().setDefaultButton(btnOk);
    // Closing with the window button disposes the dialog without touching loginStatus, so
    // promptLogin returns false.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    // Disable OK at startup //
    btnOk.setEnabled(false);

    // Initialize Password Field //
    txtPassword.addKeyListener(new KeyAdapter() 
      {
        // Runs after the key has changed the field, so the length test sees the new text; any
        // non-empty passphrase enables OK.
        public void keyReleased(KeyEvent keyevent) 
        {
          if(txtPassword.getPassword().length == 0) // Disabled OK button no password //
             btnOk.setEnabled(false);
          else // Else, enable OK button //
             btnOk.setEnabled(true);
        }
      });

    // Initialize Layout //
    JPanel pnlDialog = new JPanel();
    pnlDialog.setLayout(new GridBagLayout());
    pnlDialog.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

    pnlDialog.add(new JLabel(new ImageIcon(QSWizard.getImage("Question.gif"))), 
      new GridBagConstraints(0,0,1,1,0,0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(0,0,0,0), 0,0));

    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the text spans from column 1 to the end
    // of row 0, beside the icon in column 0.
    pnlDialog.add(new CTextArea("Please enter the original configuration " +
                                "passphrase below.  After this step, the " +
                                "configuration will be sent to the Firebox " +
                                "and you will not be able to cancel the operation." ,
                                new JLabel()),
      new GridBagConstraints(1,0,0,1,1,0,
                             GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                             new Insets(0,10,10,0), 0,0));

    pnlDialog.add(new JLabel("Configuration Passphrase:"),
      new GridBagConstraints(1, 1, 1, 1, 0, 0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             new Insets(0,20, 0,5), 0, 0));

    pnlDialog.add(txtPassword,
      new GridBagConstraints(2,1,0,1,1,0,
                             GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                             new Insets(0,0,0,20), 0,0));

    // This strut in column 2 of row 2 has weightx 1 and takes the spare width, pushing OK and
    // Cancel in columns 3 and 4 to the right edge.
    pnlDialog.add(Box.createHorizontalStrut(5),
      new GridBagConstraints(2, 2, 1, 1, 1, 0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(0,0,0,0), 0,0));

    pnlDialog.add(btnOk,
      new GridBagConstraints(3,2,1,1, 0,0,
                             GridBagConstraints.EAST, GridBagConstraints.NONE,
                             new Insets(10,0,0,0) ,0,0));

    pnlDialog.add(btnCancel,
      new GridBagConstraints( 4,2,1,1, 0,0,
                              GridBagConstraints.EAST, GridBagConstraints.NONE,
                              new Insets(10,0,0,0) ,0,0));
    // Set final layout //
    getContentPane().add(pnlDialog);
    // pack lays out the components first, then setSize replaces the packed size with a fixed 380
    // by 150; with resizing off, the user cannot enlarge it.
    pack();
    setSize(380, 150);
    QSWizard.snapToCenter(this, owner);

    // Initialize Listeners //

    /**
     *  Action Listener for OK button.
     *  Attempts to login to the Firebox with the default username
     *  and the value in the txtPassword.
    **/
    btnOk.addActionListener(new ActionListener() 
       {
         public void actionPerformed(ActionEvent actionEvent)
         {
           // If txtPassword is blank display error / return
           String password = new String(txtPassword.getPassword());
           // Rejects an empty passphrase with an error box and leaves the dialog open and
           // loginStatus unchanged.
           if (password == null || password.length() == 0)
           {
             JOptionPane.showMessageDialog(LoginDialog.this,
                                           "Please enter a passphrase.",
                                           "Incomplete Passphrase", 
                                           JOptionPane.ERROR_MESSAGE);
             return;
           }
    
           try
           {
             // Logs in with the fixed user name admin; any exception thrown here is treated as a
             // failed login.
             CommUtil.loginAppliance("admin",
                                   new String(txtPassword.getPassword()));

             // The blocked setVisible call in promptLogin returns only after this handler
             // finishes, so setting loginStatus on the next line still reaches the caller.
             setVisible(false);
             loginStatus = true;
           }
           catch(Exception exception)
           {
             JOptionPane.showMessageDialog(LoginDialog.this,
                                           "The QuickSetup Wizard could not " +
                                           "login to the Firebox.\n" +
                                           "  * Re-enter the Configuration passphrase\n" +
                                           "  * Verify the Firebox is connectable from this computer",
                                           "Login Failed", 
                                           JOptionPane.ERROR_MESSAGE);

            // After the error box, the stack trace is logged and the typed text selected, so the
            // next keystrokes replace it.
            WizLogger.printStackTrace(exception);
            txtPassword.selectAll();
           } // catch
         } // actionPerformed
       });

    btnCancel.addActionListener(new ActionListener()
      { 
        public void actionPerformed(ActionEvent actionEvent) 
        {
          // Hides the dialog, which releases promptLogin, which then returns false.
          setVisible(false);
          loginStatus = false;
        }
      });
  } // LoginDialog()


  public boolean getLoginStatus() { return loginStatus; }

}
