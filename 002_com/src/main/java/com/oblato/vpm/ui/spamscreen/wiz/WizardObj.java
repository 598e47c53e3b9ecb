/*
 * Holds the state of the spam-screen setup wizard. The constructor decides once whether IMAP
 * applies, using the template base version in template mode and the device version otherwise. It
 * then scans every configured service icon and counts each SMTP, POP3 and IMAP proxy policy per
 * protocol. User-defined, enabled policies among these are also wrapped as selectable entries.
 * Wizard pages then read and set the create-policy flags, the mail server IP and the per-protocol
 * settings objects. The last three query methods combine the counts, IMAP applicability and
 * selection flags to report on the existing policies.
 */
package com.oblato.vpm.ui.spamscreen.wiz;

import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.ui.spamscreen.SpamscreenTopLevelConfigPane.PolicyEntry;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Iterator;

// Wizard model
public class WizardObj 
{
		private IPropertyManager propManager;
		/**
		 * Holds SelectablePolicyEntry objects. The getter returns this same list, so selection
		 * changes made through it are what selectedExistingPoliciesCount later counts.
		 */
		private ArrayList selectablePolicies = new ArrayList();
		boolean createSmtpPolicy = false;
		String mailServerIP = "";
		boolean createPop3Policy = false;
		boolean createImapPolicy = false;
		/**
		 * These counters include predefined and disabled proxy policies, unlike
		 * selectablePolicies, because counting happens outside the user-defined and enabled
		 * checks.
		 */
		private int noSmtpPolicies = 0;
		private int noPop3Policies = 0;
		private int noImapPolicies = 0;
	    	private boolean imapApplicable = true;
		/**
		 * The constructor enables all three settings objects, and only the SMTP one also receives
		 * the default spam-blocker exceptions.
		 */
		MailSpamscreenSettingsObj smtpSettingsObj = new MailSpamscreenSettingsObj();
		MailSpamscreenSettingsObj pop3SettingsObj = MailSpamscreenSettingsObj.pop3SpamSettingsObj();
		MailSpamscreenSettingsObj imapSettingsObj = MailSpamscreenSettingsObj.imapSpamSettingsObj();
		private boolean contCentralConfig = false;

		public WizardObj(IPropertyManager propM)
		{
			Assert.isTrue(propM != null);
			propManager = propM;
                      	
                      	//Is IMAP applicable for spam blocker?
                      	//Templates need a base version of 11.9.4 or later.
                      	//Devices must not be below version 11.9.
                      	
                      	imapApplicable = true;
                      	if(propManager.isTemplateMode())
                      	{
                      		// In template mode the manager must be a VPMPropertyManager, or this
                      		// cast throws ClassCastException.
                      		VPMPropertyManager propertyManager = (VPMPropertyManager) propM;
                      		Version.TemplateMode templateMode = propertyManager.getTemplateMode();
                      		try 
                      		{
                      			// If compareVersion throws, the exception is printed and
                      			// imapApplicable keeps the true set above.
                      			int compareResult =  CatalogReader.compareVersion(templateMode.getBaseVersion(), Version.TemplateMode.v11_9_4.toString());
                    		    	imapApplicable = compareResult >= 0;
                      		}
                      		catch (Exception ex)
                      		{
                      			ex.printStackTrace();
                      		}
                      	}
                      	else{
                      		imapApplicable = ! ConfigUtils.isBelowVersion119(propM);
                       	}
                      	smtpSettingsObj.setEnabled(true); // SPAM blocker for SMTP is always enabled by default
                      	pop3SettingsObj.setEnabled(true); // SPAM blocker for POP3  is always enabled by default
                      	imapSettingsObj.setEnabled(true); 	// SPAM blocker for IMAP  is always enabled by default
                      	
                      	// POP3 and IMAP settings get no default exceptions here.
                      	ConfigUtils.addDefaultSpamBlockerExceptions(smtpSettingsObj);

			//get the list of service-icon
			ServiceIconObj[] serviceIconObjs = (ServiceIconObj[])propM.getPropList("service-icon");
			//get service
			for (int i=0; i<serviceIconObjs.length; i++)
			{
			    // Template-only icons are ignored outside template mode, so they are neither
			    // counted nor offered for selection.
			    if (serviceIconObjs[i].isTemplateObj() && !propManager.isTemplateMode())
			    {
			        continue;
			    }
				// The icon names its service. A missing service lookup (null) or a non-proxy
				// service is skipped.
				ServiceObj svcObj = (ServiceObj)propM.getProp("service", serviceIconObjs[i].getService());
				if (svcObj!=null && svcObj.isProxyService())
				{
					String proxyType = svcObj.getProxyType();
					// The icon's firewall value must be non-null here, because equals is called on
					// it.
					if (proxyType!=null &&
						(proxyType.equals("SMTP") ||
						 proxyType.equals("POP3") ||
						 proxyType.equals("IMAP")) &&
						 serviceIconObjs[i].getFirewall().equals("Proxy"))
					{
						// proxy policy for SMTP, POP3 or IMAP
						PolicyEntry policyEntry = new PolicyEntry(propM, serviceIconObjs[i], proxyType);
						if (!serviceIconObjs[i].isPredefined())  // only user-defined, enabled policies are selectable
						{
							if(serviceIconObjs[i].isEnabled())
							{
								SelectablePolicyEntry sPolicyEntry = new SelectablePolicyEntry(policyEntry);
								if(!(sPolicyEntry.getPolicyEntry().isSpamEnabled()))
								{
									sPolicyEntry.setSelected(new Boolean(true));
								}						      												// By defaults all service policies will be selected for which antispam is not enabled
								else{
									sPolicyEntry.setSelected(new Boolean(false));
								}
								selectablePolicies.add(sPolicyEntry);
							}
						}

						// Each matching proxy policy is counted, whether or not it was added to
						// selectablePolicies above.
						if (proxyType.equals("SMTP"))
                                                {
                                                  noSmtpPolicies++;
                                                }
                                                else if (proxyType.equals("POP3"))
                                                {
                                                  noPop3Policies++;
                                                }
                                                 else if (proxyType.equals("IMAP"))
                                                {
                                                  noImapPolicies++;
                                                }

					}
				}
			}
		}

		public IPropertyManager getPropManager() {
			return propManager;
		}

		/**
		 * Returns the live list rather than a copy.
		 */
		public ArrayList getSelectablePolicies() {
			return selectablePolicies;
		}

		public int getNoSmtpPolicies() {
			return noSmtpPolicies;
		}

		public int getNoPop3Policies() {
			return noPop3Policies;
		}

        public int getNoImapPolicies() 
		{
			return noImapPolicies;
		}

		public boolean isImapApplicable() 
        {
        		 return imapApplicable;
		}

		public MailSpamscreenSettingsObj getSmtpSettingsObj() {
			return smtpSettingsObj;
		}

		public void setSmtpSettingsObj(MailSpamscreenSettingsObj smtpSettingsObj) {
			this.smtpSettingsObj = smtpSettingsObj;
		}

		public MailSpamscreenSettingsObj getPop3SettingsObj() {
			return pop3SettingsObj;
		}

		public void setPop3SettingsObj(MailSpamscreenSettingsObj pop3SettingsObj) {
			this.pop3SettingsObj = pop3SettingsObj;
		}

		public MailSpamscreenSettingsObj getImapSettingsObj() {
			return imapSettingsObj;
		}

		public void setImapSettingsObj(MailSpamscreenSettingsObj imapSettingsObj) {
			this.imapSettingsObj = imapSettingsObj;
		}
		
		public boolean getCreateSmtpPolicy()
		{
			return createSmtpPolicy;
		}

        public void setCreateSmtpPolicy(boolean crSmtpPolicy)
        {
        	createSmtpPolicy = crSmtpPolicy;
        }

        public String getMailServerIP()
        {
           return mailServerIP;
        }

        public void setMailServerIP(String mailServerIP)
        {
           this.mailServerIP  = mailServerIP;
        }

        public boolean getCreatePop3Policy()
        {
           return createPop3Policy;
        }

        public void setCreatePop3Policy(boolean crPop3Policy)
        {
           createPop3Policy = crPop3Policy;
        }

        public boolean getCreateImapPolicy()
        {
           return createImapPolicy;
        }

        public void setCreateImapPolicy(boolean crImapPolicy)
        {
           createImapPolicy = crImapPolicy;
        }

        public boolean getContCentralConfig()
        {
        	return contCentralConfig;
        }

        public void setContCentralConfig(boolean contConfig)
        {
        	contCentralConfig = contConfig;
        }
        
        /**
         * Unboxes each entry's Boolean flag, so every entry must hold a non-null value. For
         * example, three entries with flags true, false and true give 2. An empty list returns 0
         * at once, which is what the loop would give anyway.
         */
        public int selectedExistingPoliciesCount()
        {
        		int i=0;
        		if(selectablePolicies.size() == 0)
        			return i;
        		
        		for (Iterator it = selectablePolicies.iterator(); it.hasNext();)
				{
        				SelectablePolicyEntry policy = (SelectablePolicyEntry)it.next();
        				if( policy.isSelected() )
        					i++;
				}
        		
        		return i;
        }
        
        /**
         * Returns true only when existAllSpamBlockerPolicies holds and no selectable entry lacks
         * spam screening. Selection flags are ignored here. If there are no selectable entries at
         * all, the result depends only on the counts.
         */
        public boolean isServiceAlreadyEnabledForAll()
        {
        		if(existAllSpamBlockerPolicies())
        		{
		        	boolean allSelectedAreEnabled = true;
				for (Iterator it = getSelectablePolicies().iterator(); it.hasNext();)
				{
					SelectablePolicyEntry policy = (SelectablePolicyEntry)it.next();
					if (!policy.getPolicyEntry().isSpamEnabled())
					{
						allSelectedAreEnabled = false;
						break;
					}
				}
				if (allSelectedAreEnabled)  // in case there is all existing proxy policies and all selected already enabled for spam
					return true;
        		}
        		return false;
        }
        
        public boolean existAllSpamBlockerPolicies()
        {
        		// IMAP counts only when applicable. For example, with 2 SMTP, 1 POP3 and 0 IMAP
        		// policies, the result is true when imapApplicable is false and false when it is
        		// true.
        		if((getNoSmtpPolicies() > 0) && (getNoPop3Policies() > 0) 
        		&& (!imapApplicable || (getNoImapPolicies() > 0)))
        			return true;
        		else
        			return false;
        }

		/**
		 * Pairs a PolicyEntry with a Boolean selection flag. The flag starts as true, and
		 * WizardObj's constructor overwrites it from the policy's current spam state.
		 */
		public static class SelectablePolicyEntry
		{
			private Boolean selected = new Boolean(true);
			private PolicyEntry policyEntry;

			public SelectablePolicyEntry(PolicyEntry entryP)
			{
				policyEntry = entryP;
			}

			public Boolean isSelected()
			{
				return selected;
			}
			public void setSelected(Boolean selectedP)
			{
				selected = selectedP;
			}
			public PolicyEntry getPolicyEntry()
			{
				return policyEntry;
			}

			public void setPolicyEntry(PolicyEntry policyEntryP)
			{
				this.policyEntry = policyEntryP;
			}
		}

}
