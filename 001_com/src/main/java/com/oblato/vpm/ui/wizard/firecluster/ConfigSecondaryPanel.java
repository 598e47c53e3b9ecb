/*
 * Wizard page for one cluster member's secondary interface address and netmask, entered as a
 * single slash-notation IP. showPanel loads the value from the member at the wizard's memberIndex,
 * and saveData rejects empty input, rejects an address equal to that member's primary address,
 * runs the shared member-IP validation with selector 1, and then stores the result on the member.
 * display ties the page to the cluster object's HA2 flag. The page shares clusterObj, memberIndex
 * and pm with the wizard, and ipField is set only once getContentPanel has built the widgets.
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
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ConfigSecondaryPanel extends WizardTitlePanel implements ContentChangedCallback, HelpIdProvider
{
	private static Logger                  logger     = Logger.getLogger(ConfigInterfacePanel.class);
	/**
	 * Key-to-text map built by the static block; dupPrimaryIP holds a MessageFormat pattern whose
	 * {0} is filled with the rejected address.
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
	 * For each row (key, resource id, default text) the localized string from getResStr is used
	 * when non-null, otherwise the default.
	 */
	private static void initLocalization()
	{
		String[][] rawStrArray = {
			{"titleText",       "config.secondary.titleText",  "Specify the secondary FireCluster interface IP address"},			
			{"ipText",          "config.common.ipText",        "IP address:"},
			{"noIPMsg",         "config.common.noIPMsg",       "You have not specified an IP address."},
			{"dupPrimaryIP",    "config.common.dupPrimaryIPMsg","The IP, {0} is the same as the primary cluster interface IP address."}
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
	
	public ConfigSecondaryPanel(FireClusterConfigWizard w)
	{
		super(w, labelTable.get("titleText"));

		myWizard = w;
	}    
    
    public String getHelpId()
    {
		return "SecondaryPanel";
    }
        
	/**
	 * Typing anything enables Next; validation waits for saveData.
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
		// The label takes the next-to-last cell and the field, added with REMAINDER, closes the
		// row; the layout copies the constraints on each add, so the same object is reused.
		contraints.gridwidth = GridBagConstraints.RELATIVE;
		jpanel.add(ipLabel, contraints);

		contraints.weightx = 1;
		contraints.gridwidth = GridBagConstraints.REMAINDER;
		jpanel.add(ipField, contraints);

		contraints.weightx = 1;
		contraints.gridwidth = GridBagConstraints.REMAINDER;
		jpanel.add(Box.createRigidArea(new Dimension(5, 5)), contraints);

		// The message row alone gets vertical weight and soaks up leftover height, keeping the
		// input row at the top.
		contraints.weightx = 1;
		contraints.weighty = 1;
		contraints.gridwidth = GridBagConstraints.REMAINDER;
		jpanel.add(msgLabel, contraints);

		return jpanel;
	}

	public boolean display()
	{
		// Returns the cluster's HA2 flag, so this page's display condition follows that setting.
		return myWizard.clusterObj.getHA2Enabled();
	}
	
	public void back(ActionEvent e)
	{
		// Back always returns to the primary address page.
		wizard.next("primary");
	}
	
	public void showPanel() 
	{
		FireClusterObj.Member member = myWizard.clusterObj.getMember(myWizard.memberIndex);
		
		// Shows the member's stored secondary address as address/mask, or clears the field when
		// there is no member or no stored address.
		if (member != null && !member.getHa2IP().isEmpty())
			ipField.setText(member.getHa2IPWithSlash());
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

		// A missing address or mask shows the noIPMsg dialog and returns false.
		if (ip == null || ip.isEmpty() || mask == null || mask.isEmpty())
		{
			UtilDialog.error(this.getTopLevelAncestor(), labelTable.get("noIPMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
		}

		// A member absent at memberIndex is created and added so validation has a member to check
		// against the member list.
		FireClusterObj.Member member = myWizard.clusterObj.getMember(myWizard.memberIndex);

		if (member == null)
		{
			member = new FireClusterObj.Member();

			myWizard.clusterObj.addMember(member, myWizard.memberIndex);
		}
		else if (ip.equals(member.getHa1IP()))
		{
			UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(labelTable.get("dupPrimaryIP"), ip), ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		// Selector 1 checks the value as the secondary interface; any non-null return is shown as
		// an error and nothing is stored.
		if ((errMsg = FireClusterObj.validateMemberIP(ip, mask, 1, member, myWizard.clusterObj.getMemberList(), myWizard.pm)) != null)
		{
			UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		// Stored only after every check has passed.
		member.setHa2IP(ip);
		member.setHa2Mask(mask);
		
		return true;
	}
}
