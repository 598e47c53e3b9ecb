package com.oblato.serveradmin.util;

import com.oblato.serveradmin.logserver.AdminUIConst;

import java.awt.Frame;

import org.apache.xmlrpc.client.XmlRpcClient;

/**
 * The dialog for entering admin password.
 */
public class AdminPasswordDialog extends CommonPropDialog
{
	private static String TITLE = AdminUIConst.QS_CONFIGURATION_TITLE;
	private AdminPasswordPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);
	
	/**
	 * Builds the admin password dialog.
	 * 
	 * @param parent
	 */
	public AdminPasswordDialog(Frame parent, boolean isModal)
	{
		// panelMain must exist before super.initialize, which adds it to the dialog and reads its
		// content state.
		super(parent, TITLE, isModal);
		this.panelMain = new AdminPasswordPane();
		// Passing false gives the 12/12/11/11 empty border rather than the zero border.
		super.initialize(this.panelMain, this.panelButton, false);
		setResizable(false);
	}

	/**
	 * call mehtod from AdminPasswordPane and return XmlRpcClient created from AdminPaswordPane
	 * 
	 * @return XmlRpcClient 
	 */
	public XmlRpcClient createXmlRpcClient() 
	{
		return this.panelMain.createXmlRpcClient() ;
	}
	
	
} /* end of AdminPasswordDialog */
