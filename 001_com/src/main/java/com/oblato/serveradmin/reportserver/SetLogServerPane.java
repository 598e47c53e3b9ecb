/*
 * Form for entering a log server's IP address and password, laid out in a three-row GridBagLayout.
 * Document listeners on both fields re-run getContentState on every insert or removal and report
 * the result through fireContentStatus; while the address is blank, its label turns red. ok then
 * validates in order: non-empty password, password length between MIN and MAX, loopback shortcut,
 * then IpHelper.isUsableHostIP. It returns 0 to accept and 1 to reject. getIPAddress and
 * getPassword expose the entered values.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.uiutil.IPTextField;
import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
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
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SetLogServerPane extends AbstractPropPane
{
	/**
	 * Bounds used both in the length tooltip text and in ok's check; with 1 and 32, a 33-character
	 * password is rejected.
	 */
	public final static int MIN_PASSWORD_LENGTH = 1;
	public final static int MAX_PASSWORD_LENGTH = 32;
	protected String passwdLengthTooltip;
	private JLabel lblTitle = new JLabel(AdminUIConst.ENTER_LOGIP_PASS);
	private JLabel lblIpAddress = new JLabel(AdminUIConst.IP_ADDRESS);
	private IPTextField ipAddress = new IPTextField();
	JLabel lblPwdNew = new JLabel(AdminUIConst.LOGSERVER_PASSWORD);
	JPasswordField pwdNew = new JPasswordField();

	public SetLogServerPane(Frame gFrame) throws HeadlessException
	{
		super();
		// Any exception from building or wiring the fields is printed, and construction continues.
		try{
			jbInit();
			initialize();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		// The min and max fill the placeholders of AdminUIConst.TOOL_TIP_PASSPHRASE_LEN; the
		// resulting text serves as the password tooltip and as ok's length error message.
		Object[] pParams = new Object[]{new Integer(MIN_PASSWORD_LENGTH),new Integer(MAX_PASSWORD_LENGTH)};
		passwdLengthTooltip = MessageFormat.format(AdminUIConst.TOOL_TIP_PASSPHRASE_LEN,pParams);

		lblTitle.setFont(new Font("Dialog", 0, 11));
		lblTitle.setRequestFocusEnabled(false);
		lblIpAddress.setFont(new Font("Dialog", 0, 11));
		lblIpAddress.setRequestFocusEnabled(false);
		lblIpAddress.setVerifyInputWhenFocusTarget(true);
		lblPwdNew.setFont(new Font("Dialog", 0, 11));
		lblPwdNew.setRequestFocusEnabled(false);
		ipAddress.setText("");

		pwdNew.setText("");
		pwdNew.setToolTipText(passwdLengthTooltip);
		this.setLayout(new GridBagLayout());
		// One constraints object is reused for every cell, so each block resets the fields it
		// changes. Row 0 holds the title across both columns; rows 1 and 2 put a label in column 0
		// and its field in column 1, where weightx 1.0 gives the fields the spare width.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth=2;
		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=0;
		gridBagConstraints.insets=new Insets(0,0,15,0);
		gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx=1.0;
		this.add(lblTitle,gridBagConstraints);

		gridBagConstraints.gridwidth=1;
		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=1;
		gridBagConstraints.insets=new Insets(0,0,0,0);
		gridBagConstraints.anchor=GridBagConstraints.LINE_START;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx=0.0;
		this.add(lblIpAddress,gridBagConstraints);

		gridBagConstraints.gridx=1;
		gridBagConstraints.gridy=1;
		gridBagConstraints.insets=new Insets(0,10,0,0);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx=1.0;
		this.add(ipAddress,gridBagConstraints);

		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=2;
		gridBagConstraints.anchor=GridBagConstraints.LINE_START;
		gridBagConstraints.insets=new Insets(5,0,0,0);
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx=0.0;
		this.add(lblPwdNew,gridBagConstraints);

		gridBagConstraints.gridx=1;
		gridBagConstraints.gridy=2;
		gridBagConstraints.insets=new Insets(5,10,0,0);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor=GridBagConstraints.LINE_END;
		gridBagConstraints.weightx=1.0;
		this.add(pwdNew,gridBagConstraints);

		this.setBorder(BorderFactory.createEmptyBorder(10,10,5,11));
	}


	/**
	 * Forwards to SpringLayout.putConstraint, tying one edge of comp to an edge of refComp at the
	 * given offset.
	 */
	private void addComponent(SpringLayout layout,String sPosition,Component comp,int xValue,String refCompId,Component refComp){
		layout.putConstraint(sPosition,comp,xValue,refCompId,refComp);
	}

	private void initialize(){
		DocumentListener docListener = new DocumentListener()
		{
			// Attribute changes do not alter the text, so they trigger no revalidation.
			public void changedUpdate(DocumentEvent e)
			{

			}

			public void insertUpdate(DocumentEvent e)
			{
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e){
				fireContentStatus(getContentState());
			}
		};

		ipAddress.getDocument().addDocumentListener(docListener);
		pwdNew.getDocument().addDocumentListener(docListener);
	}
	/**
	 * Also restores the IP label to the look-and-feel label colour when an address is present. The
	 * password is checked only against MIN_PASSWORD_LENGTH, not the maximum, so a 40-character
	 * password still yields true here and is caught in ok.
	 */
	public boolean getContentState()
	{
		Color orig = UIManager.getColor("Label.foreground");
		String sIPAddress = ipAddress.getText();
		if((sIPAddress==null) ||  sIPAddress.trim().equals("") ){
			lblIpAddress.setForeground(java.awt.Color.red);
			return false;
		}else{
			lblIpAddress.setForeground(orig);
		}
		if(pwdNew.getPassword().length < MIN_PASSWORD_LENGTH){
			return false;
		}
		return true;
	}


	public int ok(){
		// An empty password is rejected silently, without the length dialog that the next check
		// would show.
		if(pwdNew.getPassword().length==0){
			return 1;
		}
		char newPwd[] = pwdNew.getPassword();
		if(newPwd.length < MIN_PASSWORD_LENGTH || newPwd.length > MAX_PASSWORD_LENGTH ){
			UtilDialog.error(this.getTopLevelAncestor(),passwdLengthTooltip,AdminUIConst.QS_CONFIGURATION_TITLE);
			pwdNew.requestFocusInWindow();
			return 1;
		}

		// the loopback address is accepted without further checks
		if(ipAddress.getText().equals("127.0.0.1")){
			return 0;
		}

		// A null result means the address passed IpHelper's checks; any other string is shown as
		// the error, and focus returns to the address field.
		String errorString=IpHelper.isUsableHostIP(ipAddress.getText());
		if (errorString != null) {
			UtilDialog.error(this, errorString, AdminUIConst.ERROR);
			ipAddress.requestFocusInWindow();
			return 1;
		}

		return 0;
	}

	/**
	 * Hides only this pane and always returns 0.
	 */
	public int cancel(){
		this.setVisible(false);
		return 0;
	}

	/**
	 * Centres this component over comp, or over the whole screen from origin (0,0) when comp is
	 * not showing, and clamps negative coordinates to 0. Example: comp 800x600 at (100,50) with
	 * this 300x200 gives x = (800-300)/2+100 = 350 and y = (600-200)/2+50 = 250.
	 */
	public void snapToCenter(Component comp){
		if (comp == null)
		   return;
		Point parentPoint = new Point(0,0);
		Dimension parentSize;
		if(comp.isShowing()){
		 parentPoint = comp.getLocationOnScreen();
			parentSize = comp.getSize();
		 }else{
			parentSize = Toolkit.getDefaultToolkit().getScreenSize();
		 }
		 Dimension mySize = this.getSize();
		 int xSize = (parentSize.width - mySize.width)/2;
		 int ySize = (parentSize.height - mySize.height)/2;

		 xSize += parentPoint.x;
		 ySize += parentPoint.y;
		 this.setLocation(Math.max(xSize,0), Math.max(ySize,0));
	}
	public String getIPAddress()
	{
		return ipAddress.getText();
	}

	public String getPassword()
	{
		// Builds a new String from the field's char array on each call.
		return new String(pwdNew.getPassword());
	}
}
