/*
 * Shows a modal dialog that asks for two passwords, a status password and a configuration
 * password, for the device whose ID is appended to the explanatory text. The constructor builds
 * and lays out the components, appends the ID, then packs the dialog. Because the dialog is modal,
 * the caller's setVisible(true) blocks until OK or Cancel disposes it, and only then should the
 * caller read getStatusPwd and getConfigPwd. OK fills both values only when neither field is
 * empty, while Cancel leaves both as empty strings. snapToCenter can be called before showing to
 * place the dialog and focus the status field.
 */
package com.oblato.csmsetupwizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;

public class DVCPSetPassword extends JDialog
{
    private JButton jButtonOK = new JButton();
    private JButton jButtonCancel = new JButton();
    JLabel jLabelReadPwd = new JLabel();
    JPasswordField jPasswordStatus = new JPasswordField();
    JLabel jLabelWritePwd = new JLabel();
    JPasswordField jPasswordConfiguration = new JPasswordField();
    
    /**
     * Both stay "" until OK succeeds, so an empty value after the dialog closes means it was
     * cancelled or closed from the window frame.
     */
    private String statusPwd = "";
    private String configPwd = "";
    /**
     * Nothing shown here assigns deviceType, so getDeviceType returns "".
     */
    private String deviceType = "";
    private String deviceID = "";

    JTextArea jTextAreaComment = new JTextArea();

    /**
     * Any exception while building is printed and swallowed, so the caller still gets a dialog
     * that may be only partly built.
     */
    public DVCPSetPassword(String deviceID) throws HeadlessException
    {
        this.deviceID = deviceID;
        try
        {
            jbInit();
            initialize();
            pack();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception 
    {
        jButtonOK.setFont(new Font(Resource.getString("adminpwdpane.label.font"),Font.PLAIN, 11));
  		jButtonOK.setMaximumSize(new Dimension(69, 27));
  		jButtonOK.setMinimumSize(new Dimension(69, 27));
  		jButtonOK.setPreferredSize(new Dimension(69, 27));
  		jButtonOK.setText(Resource.getString("dvcpsetpassword.button.ok"));
  		// Making OK the default button lets Enter pressed in either password field trigger the OK
  		// validation.
  		getRootPane().setDefaultButton(jButtonOK);
  		jButtonOK.addActionListener(new DVCPCASetPassword_jButtonOK_actionAdapter(this));
  		// Modal means setVisible(true) does not return to the caller until setVisible(false) or
  		// dispose is called from one of the button handlers.
  		this.setModal(true);
  		this.setResizable(false);
  		this.setTitle(Resource.getString("dvcpsetpassword.oblato.server.manager"));
  		jButtonCancel.setFont(new Font(Resource.getString("adminpwdpane.label.font"),Font.PLAIN, 11));
		jButtonCancel.setMaximumSize(new Dimension(69, 27));
		jButtonCancel.setMinimumSize(new Dimension(69, 27));
		jButtonCancel.setPreferredSize(new Dimension(69, 27));
		jButtonCancel.setText(Resource.getString("dvcpsetpassword.button.cancel"));
		jButtonCancel.addActionListener(new DVCPCASetPassword_jButtonCancel_actionAdapter(this));
		
		jLabelReadPwd.setFont(new Font(Resource.getString("adminpwdpane.label.font"),Font.PLAIN, 11));
		jLabelReadPwd.setText(Resource.getString("dvcpsetpassword.status.password"));
		
		jLabelWritePwd.setFont(new Font(Resource.getString("adminpwdpane.label.font"),Font.PLAIN, 11));
		jLabelWritePwd.setText(Resource.getString("dvcpsetpassword.configuration.password"));
		
		jPasswordStatus.setText("");
		
		jPasswordConfiguration.setText("");
		
		// Giving the read-only text area the panel background makes it read as a wrapped label and
		// not as an input.
		jTextAreaComment.setBackground(UIManager.getColor("Panel.background"));
		jTextAreaComment.setEnabled(true);
		jTextAreaComment.setFont(new Font(Resource.getString("adminpwdpane.label.font"),Font.PLAIN, 11));
		jTextAreaComment.setRequestFocusEnabled(false);
		jTextAreaComment.setToolTipText("");
		jTextAreaComment.setVerifyInputWhenFocusTarget(true);
		jTextAreaComment.setEditable(false);
		jTextAreaComment.setRequestFocusEnabled(false);
		jTextAreaComment.setText(Resource.getString("dvcpsetpassword.migration"));
		jTextAreaComment.setLineWrap(true);
		jTextAreaComment.setWrapStyleWord(true);
		
        JPanel contentPane = new JPanel();
    	this.getContentPane().setLayout(new BorderLayout());
    	contentPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 85, 350));
    	this.getContentPane().add(contentPane, BorderLayout.CENTER);

    	SpringLayout springLayout_1 = new SpringLayout();
    	contentPane.setLayout(springLayout_1);
    	
        contentPane.add(jTextAreaComment);
        contentPane.add(jLabelReadPwd);
        contentPane.add(jPasswordStatus);
        contentPane.add(jLabelWritePwd);
        contentPane.add(jPasswordConfiguration);
        contentPane.add(jButtonOK);
        contentPane.add(jButtonCancel);
        
        
        // Both labels get the wider preferred width, so the two password fields, each placed 35 px
        // east of its label, start at the same x. For example, with widths of 120 and 140, the
        // status label is widened to 140.
        if(jLabelReadPwd.getPreferredSize().getWidth() > jLabelWritePwd.getPreferredSize().getWidth())
        {
            jLabelWritePwd.setPreferredSize(jLabelReadPwd.getPreferredSize());
        }
        else
        {
            jLabelReadPwd.setPreferredSize(jLabelWritePwd.getPreferredSize());
        }
        
        // The fixed 325x40 size sets the wrap width and height of the comment no matter how long
        // its text is after the device ID is appended.
        jTextAreaComment.setPreferredSize(new Dimension(325, 40));
        jPasswordStatus.setPreferredSize(new Dimension(170, 23));
        jPasswordConfiguration.setPreferredSize(new Dimension(170, 23));
    
        addComponent(springLayout_1, SpringLayout.WEST, jTextAreaComment, 2, SpringLayout.WEST, contentPane);
        addComponent(springLayout_1, SpringLayout.NORTH, jTextAreaComment, 5, SpringLayout.NORTH, contentPane);
        
        
        addComponent(springLayout_1, SpringLayout.WEST, jLabelReadPwd, 2, SpringLayout.WEST, contentPane);
        // The label is placed 18 px below the comment and its field 15 px below, so each field
        // starts 3 px higher than its label.
        addComponent(springLayout_1, SpringLayout.NORTH, jLabelReadPwd, 18, SpringLayout.SOUTH, jTextAreaComment);
        
        addComponent(springLayout_1, SpringLayout.WEST, jPasswordStatus, 35, SpringLayout.EAST, jLabelReadPwd);
        addComponent(springLayout_1, SpringLayout.NORTH, jPasswordStatus, 15, SpringLayout.SOUTH, jTextAreaComment);
        
        addComponent(springLayout_1, SpringLayout.WEST, jLabelWritePwd, 2, SpringLayout.WEST, contentPane);
        addComponent(springLayout_1, SpringLayout.NORTH, jLabelWritePwd, 18, SpringLayout.SOUTH, jLabelReadPwd);
        
        addComponent(springLayout_1, SpringLayout.WEST, jPasswordConfiguration, 35, SpringLayout.EAST, jLabelWritePwd);
        addComponent(springLayout_1, SpringLayout.NORTH, jPasswordConfiguration, 15, SpringLayout.SOUTH, jLabelReadPwd);
        
        // OK is anchored 35 px east of the write label, the same offset used by the password
        // fields, so it lines up under them.
        addComponent(springLayout_1, SpringLayout.WEST, jButtonOK, 35, SpringLayout.EAST, jLabelWritePwd);
        addComponent(springLayout_1, SpringLayout.NORTH, jButtonOK, 15, SpringLayout.SOUTH, jLabelWritePwd);
        
        addComponent(springLayout_1, SpringLayout.WEST, jButtonCancel, 25, SpringLayout.EAST, jButtonOK);
        addComponent(springLayout_1, SpringLayout.NORTH, jButtonCancel, 15, SpringLayout.SOUTH, jLabelWritePwd);
        
        // The panel's bottom edge is set to the comment's bottom plus 60 px. It is not tied to the
        // button row, so pack takes the height from this constraint and from the border insets.
        SpringLayout.Constraints constraintsJPanel1 = springLayout_1.getConstraints(contentPane);
        constraintsJPanel1.setConstraint(
            SpringLayout.SOUTH,
            Spring.sum(Spring.constant(60), springLayout_1.getConstraint(SpringLayout.SOUTH, jTextAreaComment)));

    }
    
    /**
     * Thin wrapper over putConstraint: the given edge of oneComp is placed nOneSpace pixels from
     * the given edge of twoComp.
     */
    private void addComponent(SpringLayout springLayout,String westOrNorth,Component oneComp,int nOneSpace,String SouthorEast,Component twoComp)
    {
        springLayout.putConstraint(westOrNorth, oneComp, nOneSpace, SouthorEast, twoComp);
    }
    
	private void initialize()
	{
	   /* Append the device ID to the comment text */
		jTextAreaComment.setText(jTextAreaComment.getText()+this.deviceID);
	}
	
	void jButtonOK_actionPerformed(ActionEvent e)
	{
		// getPassword returns char arrays, so both lengths are checked before any String is built.
		char passwordReader[] = jPasswordStatus.getPassword();
		char passwordWriter[] = jPasswordConfiguration.getPassword();
		
		/* If status password is empty than show the message */
		if(passwordReader.length <= 0)
		{
			JOptionPane.showMessageDialog(this, Resource.getString("dvcpcafireboxpane.enter.statuspassphrase"), 
									Resource.getString("caproppane.mgmt.setupwizard"), 
									JOptionPane.WARNING_MESSAGE);
			jPasswordStatus.requestFocusInWindow();
			return;
		}
		
		/* If configuration password is empty than show the message */
		if(passwordWriter.length <= 0)
		{
			JOptionPane.showMessageDialog(this, Resource.getString("dvcpcafireboxpane.enter.statuspassphrase"), 
									Resource.getString("caproppane.mgmt.setupwizard"), 
									JOptionPane.WARNING_MESSAGE);
			// Focus goes back to the empty field so the user can type and press Enter again
			// without closing the dialog.
			jPasswordConfiguration.requestFocusInWindow();
			return;
		}
		
		// The results are set only here, after both checks pass, so the getters never return one
		// password without the other.
		statusPwd = new String(passwordReader);
		configPwd = new String(passwordWriter);
        // Hiding and disposing ends the modal loop, and control returns to the code that showed
        // the dialog.
        setVisible(false);
		dispose();
	}
	
    public String getStatusPwd()
    {
        return this.statusPwd;
    }
    
    public String getConfigPwd()
    {
        return this.configPwd;
    }
    
    public String getDeviceType()
    {
        return this.deviceType;
    }

	/**
	 * Cancel leaves statusPwd and configPwd at "", which the caller can test to tell a cancel from
	 * an accepted entry.
	 */
	void jButtonCancel_actionPerformed(ActionEvent e)
	{
	    setVisible(false);
		dispose();
	}
	
  /**
   * Center dialog with respect to component c
   *
   * @param c  component to center
   */
  public void snapToCenter(Component c)
  {
    Point componentUpperLeft;
    Dimension componentSize;
    if (c == null)
    {
      return;
    }

    // getLocationOnScreen throws IllegalComponentStateException for a component that is not
    // showing, so in that case the whole screen is used as the reference.
    if (c.isShowing()) 
    {
      // component is showing on screen so find out where it is
      // and what its size is
      componentUpperLeft = c.getLocationOnScreen();
      componentSize = c.getSize();
    } 
    else 
    {
      // component is not showing on screen so just pretend
      // that it is located in upper-left corner of screen
      // and has the size of the screen
      componentUpperLeft = new Point(0,0);
      componentSize = Toolkit.getDefaultToolkit().getScreenSize();
    }

    // The dialog must already have its size, and the constructor's pack gives it one. Example: a
    // component of 800x600 at (100,50) with a 400x300 dialog gives x=(800-400)/2+100=300 and
    // y=(600-300)/2+50=200.
    Dimension frameSize = getSize();
    // locate frame right in center of component bounded by c
    int x = ((componentSize.width - frameSize.width) / 2)
      + componentUpperLeft.x;
    // A dialog larger than the component gives a negative offset, for example (300-500)/2+0=-100,
    // and the Math.max below moves it to 0. Only the top and left edges are kept on screen.
    int y = ((componentSize.height - frameSize.height) / 2)
      + componentUpperLeft.y;
    // make sure upper left corner is on screen

    setLocation(Math.max(x,0), Math.max(y,0));
    // put focus on the status password field
    jPasswordStatus.requestFocusInWindow();
  }
}
