/*
 * Dialog for entering a user name, a password with confirmation, and one of three privilege
 * levels. SetEditMode prefills the fields from an access bitmask. ok() validates the input and,
 * only when it passes, copies the results into the public fields PublicName, PublicPassword and
 * PublicAccess and sets pressedOk, for the caller to read.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DVCPCAUsers_AddEdit extends CommonPropDialog {

  	/**
  	 * Holds the whole form. jbInit lays it out, and the no-arg constructor then hands it to
  	 * initialize with the button panel.
  	 */
  	AbstractPropPane panel = new AbstractPropPane();
  	BorderLayout borderLayout1 = new BorderLayout();
	public String PublicName = new String();
  	public String PublicPassword = new String();
	public int PublicAccess = 0;

  	JLabel lblName = new JLabel(Resource.getString("dvcpcausersaddedit.username"));
  	JLabel lblPassword = new JLabel(Resource.getString("dvcpcausersaddedit.password"));
  	JLabel lblConfirm = new JLabel(Resource.getString("dvcpcausersaddedit.confirm.password"));
  	public JTextField tfName = new JTextField("");
    JPasswordField tfPassword = new JPasswordField("");
    JPasswordField tfConfirm = new JPasswordField("");
  	JCheckBox cbAdmin       = new JCheckBox(Resource.getString("dvcpcausersaddedit.admin.priv"));
  	JCheckBox cbModify      = new JCheckBox(Resource.getString("dvcpcausersaddedit.rw.priv"));
  	JCheckBox cbView        = new JCheckBox(Resource.getString("dvcpcausersaddedit.ro.priv"));
  	private ButtonGroup buttonGroup1 = new ButtonGroup();
	private JRadioButton rbAdmin = new JRadioButton(Resource.getString("dvcpcausersaddedit.admin.priv"));
	private JRadioButton rbModify = new JRadioButton(Resource.getString("dvcpcausersaddedit.rw.priv"));
	private JRadioButton rbView = new JRadioButton(Resource.getString("dvcpcausersaddedit.ro.priv"));
    public boolean pressedOk = false; 

    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

	/**
	 * ok() builds the access value from these bits: admin is 0x007, modify is 0x006 and view is
	 * 0x004. The 0x008 bit is never set by ok().
	 */
	int mask_wgauth_none   = 0x000;
	int mask_wgauth_admin  = 0x001;
	int mask_wgauth_modify = 0x002;
	int mask_wgauth_view   = 0x004;
    int mask_wgauth_pkey   = 0x008;


  public DVCPCAUsers_AddEdit(Frame frame, String title, boolean modal)
  {
	super(frame, title, modal);
    try {
      jbInit();
      setIconImage(Toolkit.getDefaultToolkit().createImage((com.oblato.serveradmin.managementserver.DVCPCAUsers_AddEdit.class).getResource("images/ManagementServer-16b.png")));
      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
	}
  }

	/**
	 * Uses no frame, an empty title and a modeless dialog.
	 */
	public DVCPCAUsers_AddEdit() {
		this(null, "", false);
        super.initialize(panel, panelButton, false);
	}

	public void SetEditMode(String name, String password, int access) {
		tfName.setText(name);
		tfPassword.setText(password);
		tfConfirm.setText(password);
		// The highest privilege bit present wins. For example, 0x006 selects modify, and 0x000
		// falls through to view.
		if((access & mask_wgauth_admin)==mask_wgauth_admin)
			rbAdmin.setSelected(true);
		else if((access & mask_wgauth_modify)==mask_wgauth_modify)
			rbModify.setSelected(true);
		else
			rbView.setSelected(true);
		
		// name must not be null here because compareTo is called on it. For "__admin__" the
		// password fields stay editable.
		if( 0 == name.compareTo("__admin__") )  // The __admin__ account can't change its name or privilege.
		{
			tfName.setEnabled(false);
			rbAdmin.setEnabled(false);
			rbModify.setEnabled(false);
			rbView.setEnabled(false);
		}
	}

	
  	//Component initialization
  	private void jbInit() throws Exception  {
    	// Labels sit in column 0 and fields in column 1 on rows 0 to 2; the radio buttons take
    	// rows 3 to 5 in column 0.
    	panel.setLayout(new GridBagLayout());
  		GridBagConstraints c = new GridBagConstraints();
    	//Username
    	c.insets = new Insets(5, 10, 0, 10);
    	c.anchor = GridBagConstraints.WEST;        
    	c.weightx = 0;
    	c.gridwidth = 1;
    	c.gridx = 0;
    	c.gridy = 0;
    	panel.add(lblName, c);
    	c.gridx = 1;
		tfName.setPreferredSize(new Dimension(128, 20));
    	panel.add(tfName, c);

    	//Password
    	c.gridx = 0;
    	c.gridy = 1;
		panel.add(lblPassword, c);
		c.gridx = 1;
		tfPassword.setPreferredSize(new Dimension(128, 20));
    	panel.add(tfPassword, c);

    	//Confirm Password
    	c.gridx = 0;
    	c.gridy = 2;
		panel.add(lblConfirm, c);
		c.gridx = 1;
		tfConfirm.setPreferredSize(new Dimension(128, 20));
    	panel.add(tfConfirm, c);

    	//Admin RB
    	c.gridx = 0;
    	c.gridy = 3;
    	panel.add(rbAdmin, c);
    	c.gridy = 4;
    	panel.add(rbModify, c);
    	c.gridy = 5;
    	panel.add(rbView, c);

		getContentPane().add(panel);

		buttonGroup1.add(rbAdmin);
		buttonGroup1.add(rbModify);
		buttonGroup1.add(rbView);
		// A new user starts with admin selected.
		rbAdmin.setSelected(true);
  	}

    public void notifyOKAction()
    {
        try
        {
            // 0 closes through super.ok() and -1 through super.cancel(). 1, the validation-error
            // result, leaves the dialog open.
            int ret = this.ok();
            if (ret == 0)
                super.ok();
            if (ret == -1)
            {
                super.cancel();
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
        }

    }


	public int ok(){

		int nRet = 0;
    	int access = 0;

		String name = this.tfName.getText();
        name = name.trim();
		// The name is trimmed first and then rejected if it is empty or contains a space. " bob "
		// passes as "bob", but "bo b" fails.
		if( name.length() == 0 || -1 != name.indexOf( ' ' ) ) {
			UtilDialog.error(this, Resource.getString("dvcpcausersaddedit.name.warn")
					,Resource.getString("dvcpcaadminpasswordpane.error"));
			return 1;
		}

		char [] passArray = this.tfPassword.getPassword();
		String password = new String(passArray);

		// Fewer than 8 characters is rejected, so "abcdefg" fails.
		if( password.length() < 8 ) {
			UtilDialog.error(this, Resource.getString("dvcpcausersaddedit.passphrase.len")
					,Resource.getString("dvcpcaadminpasswordpane.error"));

			return 1;
		}

		char [] confirmArray = this.tfConfirm.getPassword();

		// The confirmation must match the password exactly, character for character.
		if( 0 != password.compareTo(new String(confirmArray)) ) {
			UtilDialog.error(this, Resource.getString("dvcpcausersaddedit.passphrase.match")
					,Resource.getString("dvcpcaadminpasswordpane.error"));
			return 1;
	    }

        // Each level ORs in every lower bit, so admin gives 0x001|0x002|0x004 = 0x007.
        if(this.rbAdmin.isSelected())
            access |= mask_wgauth_admin|mask_wgauth_modify|mask_wgauth_view;
        if(this.rbModify.isSelected())
            access |= mask_wgauth_modify|mask_wgauth_view;
        if(this.rbView.isSelected())
            access |= mask_wgauth_view;

		// The public results are written only after every check passes, so a rejected attempt
		// keeps the earlier values.
		PublicName = new String(name);
		PublicPassword = new String(password);
		PublicAccess = access;
        pressedOk = true;

		return nRet;
	}

    public int cancel()
    {
        // Cancel clears pressedOk so the caller can tell that nothing was accepted.
        pressedOk = false;
        return 0;
    }

}
