/*
 * Form for a log server's address and its encryption key, entered twice. In edit mode the fields
 * edit a clone, and ok copies the clone back into the original only after it passes validation; in
 * add mode the clone and the original are the same new object. Document listeners re-run
 * getContentState on every edit, which turns the label of the first empty field red and reports
 * the result through fireContentStatus. The doneInit flag keeps the listeners quiet while the
 * constructor fills the fields. The key is checked and stored only if the user edited a key field,
 * since an existing key is shown only as placeholder spaces.
 */
package com.oblato.adminui;

import com.oblato.adminui.util.AbstractPropPane;
import com.oblato.adminui.util.CommonUtils;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class WgLogEventProcessorPane extends AbstractPropPane {

	private ArrayList existingList = null;
    private boolean newMode;
    /**
     * Stays false until the constructor ends, so the setText calls in populateValues do not set
     * passwdChanged or fire status events.
     */
    private boolean doneInit;
    /**
     * Set by any insert or removal in either key field after setup and never reset; it decides
     * both whether the key is validated and whether it is stored.
     */
    private boolean passwdChanged;
    private LogServerObject logServer;
    /**
     * In add mode this is the same reference as logServer; in edit mode it is a clone, so the
     * passed object is changed only when ok succeeds.
     */
    private LogServerObject clonedServerObj;

	IPTextField txtIP = new IPTextField();
	JLabel lblIP = new JLabel();
	JLabel lblEncryptionKey = new JLabel();
	JPasswordField pwdEncryptionKey = new PasswordFieldExtended();
	JLabel lblConfirm = new JLabel();
	JPasswordField pwdConfirm = new PasswordFieldExtended();

	Border border;

	public WgLogEventProcessorPane(ArrayList existingList, LogServerObject lso) {
		try {
            this.existingList = existingList;
            this.doneInit = false;
            passwdChanged = false;

            if (lso == null) {
                logServer = new LogServerObject();
                clonedServerObj = logServer;
                newMode = true;
            } else {
                logServer = lso;
                clonedServerObj = (LogServerObject)lso.clone();
                newMode = false;
            }

			// The order matters: build the layout, attach the listeners, fill the values while the
			// listeners are still silent, fire the first status event, then let edits count.
			jbInit();

            initialize();
			populateValues();
			initializeState();
            doneInit = true;
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
        border = BorderFactory.createEmptyBorder(6,0,5,11);

        txtIP.setAlignmentX((float) 0.5);
		txtIP.setOpaque(true);
		txtIP.setText("");
        lblIP.setOpaque(false);
        lblIP.setText(AdminUIConst.LOG_SERVER_ADDR);
		lblEncryptionKey.setAlignmentX((float) 0.0);
		lblEncryptionKey.setMaximumSize(new Dimension(76, 15));
		lblEncryptionKey.setText(AdminUIConst.ENCRYP_KEY);
		txtIP.setPreferredSize(new Dimension(150, 20));
		pwdEncryptionKey.setPreferredSize(new Dimension(150, 20));
		pwdConfirm.setPreferredSize(new Dimension(150, 20));
		pwdEncryptionKey.setText("");
		lblConfirm.setAlignmentX((float) 0.0);
		lblConfirm.setMinimumSize(new Dimension(48, 16));
		lblConfirm.setOpaque(false);
		lblConfirm.setText(AdminUIConst.CONFIRM_ENCRYP);
		pwdConfirm.setAlignmentY((float) 0.5);
		pwdConfirm.setText("");

       	this.setBorder(border);
		this.setLayout(new GridBagLayout());

		// One GridBagConstraints is reused for every cell, so insets, fill and anchor carry over
		// to the next cell unless they are set again; r counts the three rows.
		int r = 0;

		GridBagConstraints c = new GridBagConstraints();

		// first row
		c.gridx = 0; c.gridy = r;
		this.add(lblIP, c);

		c.gridx = 1; c.gridy = r;
	    // The first row keeps the default CENTER anchor; the later rows set LINE_START for labels
	    // and LINE_END for fields explicitly.
	    c.insets = new Insets(0,15,0,0);
		c.fill = GridBagConstraints.NONE;
		this.add(txtIP, c);

		//second row
		c.gridx = 0; c.gridy = ++r;
		c.anchor = GridBagConstraints.LINE_START;
		c.insets = new Insets(5,0,0,0);
		this.add(lblEncryptionKey, c);

		c.gridx = 1; c.gridy = r;
	    c.insets = new Insets(5,15,0,0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_END;
		this.add(pwdEncryptionKey, c);

		//third row
		c.gridx = 0; c.gridy = ++r;
		c.anchor = GridBagConstraints.LINE_START;
		c.insets = new Insets(5,0,0,0);
		this.add(lblConfirm, c);

		c.gridx = 1; c.gridy = r;
	    c.insets = new Insets(5,15,0,0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_END;
		this.add(pwdConfirm, c);

	}

	private void initialize() {
		String tip = AdminUIConst.KEY_LENGTH;

		pwdEncryptionKey.setToolTipText(tip);
		pwdConfirm.setToolTipText(tip);

		DocumentListener dl = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
                // Events that come during setup are dropped; later edits re-check the fields and
                // report the result.
                if (!doneInit) return;
                fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
                if (!doneInit) return;
				fireContentStatus(getContentState());
			}
		};

		txtIP.getDocument().addDocumentListener(dl);

		DocumentListener pwdListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
                if (!doneInit) return;
				// Clearing a field counts as a change too, so deleting the placeholder and
				// retyping sends the new key through validation.
				passwdChanged = true;
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
                if (!doneInit) return;
				passwdChanged = true;
				fireContentStatus(getContentState());
			}
		};
		pwdEncryptionKey.getDocument().addDocumentListener(pwdListener);
		pwdConfirm.getDocument().addDocumentListener(pwdListener);

        // selects all contents when it gets the focus
        FocusListener fl = new FocusListener() {
            // Selecting everything on focus means typing replaces the placeholder spaces instead
            // of adding to them.
            public void focusGained(FocusEvent e) {
                Object target = e.getSource();
                if (target instanceof JPasswordField) {
                    JPasswordField tf = (JPasswordField)target;
                    tf.selectAll();
                }
            }

            public void focusLost(FocusEvent e) {
            }
        };

        pwdEncryptionKey.addFocusListener(fl);
        pwdConfirm.addFocusListener(fl);
	}

	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());

	}

    private void guiComponentsState() {
        //none at this time.
    }

	public boolean getContentState() {
        // The fields are checked in order and the check stops at the first empty one, so later
        // labels keep their old colour. For example, with an empty IP and an empty key, only the
        // IP label turns red and false is returned.
        Color defFg = UIManager.getColor("Label.foreground");
        String s;

        s = txtIP.getText();
        // The address is trimmed, so spaces alone count as empty; the key fields below are not
        // trimmed, so the placeholder spaces count as filled.
        if (s == null || s.trim().equals("")) {
            lblIP.setForeground(Color.red);
            return false;
        } else {
            lblIP.setForeground(defFg);
        }

        // for encryption key field
        s = new String(pwdEncryptionKey.getPassword());
        if (s == null || s.length() < 1) {
            lblEncryptionKey.setForeground(Color.red);
            return false;
        } else {
            lblEncryptionKey.setForeground(defFg);
        }

        // for confirm encryption key field
        s = new String(pwdConfirm.getPassword());
        if (s == null || s.length() < 1) {
            lblConfirm.setForeground(Color.red);
            return false;
        } else {
            lblConfirm.setForeground(defFg);
        }

        return true;
	}

	private void populateValues() {
        txtIP.setText(CommonUtils.nonZeroIP(clonedServerObj.getIpAddress()));

        // if a password is set, put dummy string in password fields.
        String pwd = clonedServerObj.getserverPassword();
        if (pwd == null || pwd.equals("")) {
            pwdEncryptionKey.setText("");
            pwdConfirm.setText("");
        } else {
            // The spaces stand in for a stored key without showing it, and they let
            // getContentState pass. They are set while doneInit is false, so passwdChanged stays
            // false and the stored key is kept unless the user edits a key field.
            pwdEncryptionKey.setText("                     ");
            pwdConfirm.setText("                     ");
        }
	}

	private void syncValues() {
        // The address is always copied; the key is copied only after a real edit, so the clone's
        // existing key survives otherwise.
        clonedServerObj.setIpAddress(txtIP.getText());

        // set password to cloned object if the value is changed.
        if (passwdChanged) {
            String pwd = new String(pwdEncryptionKey.getPassword());
            clonedServerObj.setserverPassword(pwd);
        }
    }

	public Object getUserObject() {
		return logServer;
	}

	/**
	 * Returns 0 on success and 1 when validation, the duplicate check or an exception stops it.
	 */
	public int ok() {
		try {
            // Steps run in this order: validate, copy the form into the clone, reject a duplicate
            // in add mode, then copy the clone into the original when they are different objects
            // (edit mode).
            if (!validateValues())
                return 1;

			syncValues();

            // The duplicate check runs only in add mode and after syncValues, so contains compares
            // a LogServerObject that already holds the typed address.
            if (newMode && existingList.contains(clonedServerObj)) {
                String msg = "'" + txtIP.getText() + "' " + AdminUIConst.ALREADY_EXISTS;
				UtilDialog.error(getTopLevelAncestor(), msg, AdminUIConst.ERROR);
				txtIP.requestFocus();
                txtIP.selectAll();
				return 1;
            }

            // set values to original object
            if (clonedServerObj != logServer)
                clonedServerObj.copyContentTo(logServer);

		} catch(Throwable ex) {
			ex.printStackTrace();
			return 1;
		}

		return 0;
	}

    private boolean validateValues() {

        // check for valid values
        if (!getContentState()) {
			// getContentState also recolours the labels, so the error dialog appears with the
			// first empty field's label already red.
			UtilDialog.error(getTopLevelAncestor(),
				AdminUIConst.INVALID_STATE, AdminUIConst.ERROR);
			return false;
        }

        // validate password only when the password is changed previously
        if (passwdChanged) {
            String pwd = new String(pwdEncryptionKey.getPassword());
            // The key must be 1 to 32 characters long: a 33-character key is rejected here and
            // focus moves to the key field. An untouched placeholder never gets this far because
            // passwdChanged is false.
            if (pwd.length() < 1 || pwd.length() > 32) {
                String msg = AdminUIConst.KEY_LENGTH;
                UtilDialog.error(getTopLevelAncestor(), msg, AdminUIConst.ERROR);
                pwdEncryptionKey.requestFocusInWindow();
                return false;
            }

            // Check if password and confirm password values match
            if (!pwd.equals(new String(pwdConfirm.getPassword()))) {
                String msg = AdminUIConst.ENCRYPTION_KEYS_DONT_MATCH;
                UtilDialog.error(getTopLevelAncestor(), msg, AdminUIConst.ERROR);
                pwdConfirm.requestFocusInWindow();
                return false;
            }
        } // end of if (passwdChanged)

        return true;
    }

}
