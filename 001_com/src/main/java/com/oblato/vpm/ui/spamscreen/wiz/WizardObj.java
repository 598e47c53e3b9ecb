/*
 * Holds the data the spamBlocker wizard panes pass to one another. The constructor reads the
 * property manager once to find the SMTP and POP3 proxy policies: enabled, non-predefined ones
 * become SelectablePolicyEntry items, and every match is counted per protocol. Panes then read
 * that list and the counts and record the user's choices through the setters, and the query
 * methods at the end derive answers from them.
 */
package com.oblato.vpm.ui.spamscreen.wiz;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.ui.spamscreen.SpamscreenTopLevelConfigPane;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Iterator;

// Object encapsulates data traveling between wizard panes.
public class WizardObj
{
	// Data used to populate EnablePane
	private IPropertyManager propManager;

	// This list is generated from the service icons retrieved from the manager.
	private ArrayList selectablePolicies = new ArrayList();

	// These variables hold user input data
	boolean createSmtpPolicy = false;
	/**
	 * These user-input fields and the two settings objects have no access modifier, so classes in
	 * this package can also change them without the setters.
	 */
	String mailServerIP = "";
	boolean createPop3Policy = false;

	// Number of SMTP and POP3 proxy policies found in the configuration.
	private int noSmtpPolicies = 0;
	/**
	 * Counts include predefined and disabled policies, which stay out of selectablePolicies.
	 * Example: two SMTP icons, one predefined, give noSmtpPolicies 2 but one SMTP entry.
	 */
	private int noPop3Policies = 0;

	// Spam settings for the SMTP and POP3 proxies
	MailSpamscreenSettingsObj smtpSettingsObj = new MailSpamscreenSettingsObj();
	/**
	 * Only the SMTP object later receives the default spamBlocker exceptions.
	 */
	MailSpamscreenSettingsObj pop3SettingsObj = MailSpamscreenSettingsObj.pop3SpamSettingsObj();

  	private boolean contCentralConfig = false;

	// Constructor builds up the list of eligible policies and counts the
	// SMTP and POP3 proxy policies using information in the propManager.
	public
	WizardObj( IPropertyManager pm )
	{
		Assert.isTrue( pm != null );
		this.propManager = pm;

		// Set default values for SpamscreenSettingsObjs
		smtpSettingsObj.setEnabled( true );
        pop3SettingsObj.setEnabled( true );
		ConfigUtils.addDefaultSpamBlockerExceptions(smtpSettingsObj);

		// Calculate selectablePolicies
		ServiceIconObj iconArray[] = (ServiceIconObj[])pm.getPropList("service-icon");
		for (int i=0; i<iconArray.length; i++) {
		    // An icon counts only if template icons are allowed in the current mode, its service
		    // is a proxy of type SMTP or POP3, and its firewall is "Proxy".
		    if (iconArray[i].isTemplateObj() && !pm.isTemplateMode()) continue;
		    ServiceObj sObj = (ServiceObj)pm.getProp("service", iconArray[i].getService());
		    if (sObj != null && sObj.isProxyService()) {
		    	String sType = sObj.getProxyType();
		        if (sType == null || !( sType.equals("SMTP") || sType.equals("POP3") ) || !iconArray[i].getFirewall().equals("Proxy")) continue;
		        SpamscreenTopLevelConfigPane.PolicyEntry pEntry =
                    new SpamscreenTopLevelConfigPane.PolicyEntry( pm, iconArray[i], sType );
		        // Icon is selectable only if enabled and not predefined.
		        if (!iconArray[i].isPredefined() && iconArray[i].isEnabled()) {
		            SelectablePolicyEntry selectablePolicyEntry = new SelectablePolicyEntry(pEntry);
		            // Policies without spam filtering start selected and those already filtering
		            // start unselected.
		            if (pEntry.isSpamEnabled() == false) {
		                selectablePolicyEntry.setSelected(new Boolean( true));
		            }
		            else {
		                selectablePolicyEntry.setSelected(new Boolean( false) );
		            }
		            selectablePolicies.add(selectablePolicyEntry);
		        }
		        if (sType.equals("SMTP")) {
		            noSmtpPolicies++;
		        }
		        else if (sType.equals("POP3")) {
		            noPop3Policies++;
		        }
		    }
		}
	}

	public IPropertyManager getPropManager() {
		return propManager;
	}

	public ArrayList getSelectablePolicies() {
		return selectablePolicies;
	}

	public int getNoSmtpPolicies() {
		return noSmtpPolicies;
	}

	public int getNoPop3Policies() {
		return noPop3Policies;
	}

    public MailSpamscreenSettingsObj getSmtpSettingsObj() {
        return smtpSettingsObj;
    }

    public void setSmtpSettingsObj(MailSpamscreenSettingsObj obj) {
        smtpSettingsObj = obj;
    }

    public MailSpamscreenSettingsObj getPop3SettingsObj() {
        return pop3SettingsObj;
    }

    public void setPop3SettingsObj(MailSpamscreenSettingsObj obj) {
        pop3SettingsObj = obj;
    }

    public boolean getCreateSmtpPolicy() {
        return createSmtpPolicy;
    }

    public void setCreateSmtpPolicy(boolean b) {
        createSmtpPolicy = b;
    }

    public String getMailServerIP() {
        return mailServerIP;
    }

    public void setMailServerIP(String string) {
        mailServerIP = string;
    }

    public boolean getCreatePop3Policy() {
        return createPop3Policy;
    }

    public void setCreatePop3Policy(boolean b) {
        createPop3Policy = b;
    }

    public boolean getContCentralConfig() {
        return contCentralConfig;
    }

    public void setContCentralConfig(boolean b) {
        contCentralConfig = b;
    }

    /**
     * Predefined and disabled policies are never counted, since they are not in the list.
     */
    public int selectedExistingPoliciesCount() {
        if (selectablePolicies.size() == 0) {
            return 0;
        }
        int noSelectedPolicies = 0;
        Iterator i = selectablePolicies.iterator();
        while (i.hasNext()) {
        	SelectablePolicyEntry entry = (SelectablePolicyEntry)i.next();
            if (entry.isSelected() == true) {
                noSelectedPolicies++;
            }
        }
        return noSelectedPolicies;
    }

    /**
     * Needs at least one SMTP and one POP3 policy and spam already enabled on every selectable
     * entry. Policies outside the list are not checked, and with both counts above zero but an
     * empty list the result is true.
     */
    public boolean isServiceAlreadyEnabledForAll() {
        if (existAllSpamBlockerPolicies()) {
            boolean isServiceAlreadyEnabledForAll = true;
            Iterator i = getSelectablePolicies().iterator();
            while (i.hasNext()) {
                SelectablePolicyEntry entry = (SelectablePolicyEntry)i.next();
                if (entry.getPolicyEntry().isSpamEnabled() == false) {
                    isServiceAlreadyEnabledForAll = false;
                    break;
                }
            }
            return isServiceAlreadyEnabledForAll ? true : false;
        }
        return false;
    }

    /**
     * For example, 3 SMTP and 0 POP3 policies give false.
     */
    public boolean existAllSpamBlockerPolicies() {
        if (getNoSmtpPolicies() > 0 && getNoPop3Policies() > 0) {
            return true;
        }
        return false;
    }

   	/**
	 * Associates a selection flag with a spamBlocker policy entry.
     */
    public static class SelectablePolicyEntry {
		/**
		 * Defaults to TRUE, but WizardObj's constructor always overwrites it.
		 */
		private Boolean selected = new Boolean( true);
		private SpamscreenTopLevelConfigPane.PolicyEntry policyEntry;
		public SelectablePolicyEntry( SpamscreenTopLevelConfigPane.PolicyEntry policyEntry)
		{
			this.policyEntry = policyEntry;
		}
		public Boolean isSelected() {
			return selected;
		}
		public void setSelected( Boolean selected ) {
			this.selected = selected;
		}
		public SpamscreenTopLevelConfigPane.PolicyEntry getPolicyEntry() {
			return policyEntry;
		}
		public void setPolicyEntry( SpamscreenTopLevelConfigPane.PolicyEntry policyEntry ) {
			this.policyEntry = policyEntry;
		}
	}
}
