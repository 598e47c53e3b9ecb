/*
 * Wizard page that collects one cluster member's primary interface address and netmask from a
 * single slash-notation IP field. getContentPanel builds the widgets, showPanel fills the field
 * from the member at the wizard's current memberIndex, and saveData checks the input, adds that
 * member to the cluster object if it is absent, validates it and only then writes the address and
 * mask. Every step reads the shared FireClusterConfigWizard state (clusterObj, memberIndex, pm),
 * and ipField exists only after getContentPanel has run.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.uiutil.ContentChangedCallback;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ConfigPrimaryPanel extends WizardTitlePanel implements ContentChangedCallback, HelpIdProvider
{
	private static Logger                  logger     = Logger.getLogger(ConfigInterfacePanel.class);
	/**
	 * Filled once by the static block below; the constructor takes its title from here, so if
	 * loading fails, missing keys return null.
	 */
	private static Hashtable<String,String>labelTable = new Hashtable<String,String>();
	static
	{
	    try
	    {
	    	initLocalization();
	    }
	    catch (Throwable t)
	    {
	    	logger.error(t.getMessage(), t);
	    }	    
	}
	
	/**
	 * Each row is key, resource id and built-in English text; a non-null resource value is stored
	 * under the key, otherwise the third column is.
	 */
	private static void initLocalization()
	{
		String[][] rawStrArray = {
			{"titleText",       "config.primary.titleText",  "Specify the primary FireCluster interface IP address"},			
			{"ipText",          "config.common.ipText",      "IP address:"},
			{"noIPMsg",         "config.common.noIPMsg",     "You have not specified an IP address."},
		};
		
		String[] tmpArray;

		for (int i = 0; i < rawStrArray.length; i ++)
		{
			String strVal = LocalizeUtils.getResStr(FireClusterConfigWizard.resources, rawStrArray[i][1]);
			
			if (strVal != null)
			{
				tmpArray = rawStrArray[i];
				labelTable.put(tmpArray[0], strVal);
			}
			else
				labelTable.put(rawStrArray[i][0], rawStrArray[i][2]);
		}
	}

	private JLabel             ipLabel;
	private IPwithSlashTextField     ipField;
	private JLabel             msgLabel;

	private final FireClusterConfigWizard myWizard;
	
	public ConfigPrimaryPanel(FireClusterConfigWizard w)
	{
		super(w, labelTable.get("titleText"));

		myWizard = w;
	}    
    
    public String getHelpId()
    {
		return "PrimaryPanel";
    }
        
	/**
	 * Any edit in the IP field enables Next; the content itself is checked only later, in
	 * saveData.
	 */
	public void notifyContentChanged(Object source, int action)
	{
		nextButton.setEnabled(true);	
	}
	
	public JComponent getContentPanel()
	{
		ipLabel  = new JLabel(labelTable.get("ipText"));
		ipField  = new IPwithSlashTextField();
		ipField.setContentChangedCallback(this);
		msgLabel = new JLabel();

		JPanel jpanel = new JPanel();

		jpanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 30));
		jpanel.setLayout(new GridBagLayout());

		GridBagConstraints contraints = new GridBagConstraints();
		contraints.anchor  = GridBagConstraints.NORTHWEST;
		contraints.fill = GridBagConstraints.BOTH;
		contraints.insets  = new Insets(0, 0, 5, 5);
		contraints.ipadx   = 0;
		contraints.ipady   = 0;
		contraints.weightx = 0;
		contraints.weighty = 0;
		// RELATIVE makes the label the next-to-last cell, so the field added with REMAINDER
		// finishes the same row; the layout keeps its own copy of the constraints, which is why
		// one object can be reused.
		contraints.gridwidth = GridBagConstraints.RELATIVE;
		jpanel.add(ipLabel, contraints);

		contraints.weightx = 1;
		contraints.gridwidth = GridBagConstraints.REMAINDER;
		jpanel.add(ipField, contraints);

		contraints.weightx = 1;
		contraints.gridwidth = GridBagConstraints.REMAINDER;
		jpanel.add(Box.createRigidArea(new Dimension(5, 5)), contraints);

		contraints.weightx = 1;
		// Only the message row has vertical weight, so it takes the spare height and keeps the IP
		// row at the top.
		contraints.weighty = 1;
		contraints.gridwidth = GridBagConstraints.REMAINDER;
		jpanel.add(msgLabel, contraints);

		return jpanel;
	}

	public void back(ActionEvent e)
	{
		// Back goes to the interface page for the first member (index 0) and to the id page for
		// any later member.
		if (myWizard.memberIndex == 0)
			wizard.next("interface");
		else
			wizard.next("id");
	}
	
	public void showPanel() 
	{
		FireClusterObj.Member member = myWizard.clusterObj.getMember(myWizard.memberIndex);
		
		// A member with a stored primary address is shown as address/mask; otherwise the field is
		// cleared so text from an earlier visit is not shown.
		if (member != null && !member.getHa1IP().isEmpty())
			ipField.setText(member.getHa1IPWithSlash());
		else
			ipField.clearIp();
		
		ipField.requestFocusInWindow();
		
		super.showPanel();
	}
	
	public boolean saveData(boolean cancel)
	{		
		if (!cancel)
			return false;

		String ip = ipField.getIP(),
				mask = ipField.getMask(),
				errMsg;

		// A null or empty address or mask shows the noIPMsg dialog and returns false.
		if (ip == null || ip.isEmpty() || mask == null || mask.isEmpty())
		{
			UtilDialog.error(this.getTopLevelAncestor(), labelTable.get("noIPMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
		}

		FireClusterObj.Member member = myWizard.clusterObj.getMember(myWizard.memberIndex);
		
		// The member is created and registered at memberIndex before validation, because
		// validateMemberIP is given both this member and the full member list.
		if (member == null)
		{
			member = new FireClusterObj.Member();

			myWizard.clusterObj.addMember(member, myWizard.memberIndex);
		}

		// The 0 selects the primary interface for the check; a non-null result is an error text
		// for the user.
		if ((errMsg = FireClusterObj.validateMemberIP(ip, mask, 0, member, myWizard.clusterObj.getMemberList(), myWizard.pm)) != null)
		{
			UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		// Address and mask are written only after every check has passed.
		member.setHa1IP(ip);
		member.setHa1Mask(mask);
			
		return true;
	}
}
