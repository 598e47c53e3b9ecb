/*
 * Collects, once at construction, the proxy policies the GAV wizard can act on, and holds the
 * user's wizard choices. initData walks the configured service icons and keeps those bound to
 * SMTP, POP3, FTP or HTTP proxy services. It counts them per protocol and wraps the user-created,
 * enabled ones as selectable entries, preselected when GAV is not yet on. The query methods then
 * answer whether every protocol already has a policy and whether GAV is already enabled on all
 * selectable ones, while the plain setters store the user's creation choices.
 */
package com.oblato.vpm.ui.antivirus.wiz;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.antivirus.GavTopLevelConfigPane;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the information the GAV wizard needs to function.
 */
public class WizardObj 
{
		private IPropertyManager propManager;
		
		/* list of the existing policies that can be selected by the user
		 * to receive the GAV service.
		 */
		private ArrayList selectablePolicies = new ArrayList();
		
		// number of existing proxy policies per proxy type
		private int noSmtpPolicies = 0;
		private int noPop3Policies = 0;
		private int noFtpPolicies = 0;
		private int noHttpPolicies = 0;

		/**
		 * Creation choices per protocol, all false by default; this class only stores them, and
		 * none of its queries read them.
		 */
		private boolean toCreateSmtpPolicy = false;
		private String mailServerIP = "";
		private boolean toCreatePop3Policy = false;
		private boolean toCreateHttpPolicy = false;
		private boolean toCreateFtpPolicy = false;

		private boolean contCentralConfig = false; // user wants to keep on configuring or not...
		
		public WizardObj(IPropertyManager propManager)
		{
			// initData runs here, so the counts and the list reflect the configuration at
			// construction only; later changes in the property manager are not picked up.
			Assert.isTrue(propManager != null);
			this.propManager = propManager;
			
			initData();
		}
		
		private void initData()
		{
            ServiceIconObj[] iconArr = (ServiceIconObj[]) (ServiceIconObj[]) propManager.getPropList("service-icon"); 
			for (int i = 0; i < iconArr.length; i++)
			{
				// Outside template mode, template icons are dropped entirely, so they count toward
				// neither the totals nor the list.
				if (iconArr[i].isTemplateObj() && !propManager.isTemplateMode())
					continue;	// skip template objects in non-template mode
				
				ServiceObj serviceObj = (ServiceObj)propManager.getProp("service", iconArr[i].getService());
				if (serviceObj != null && serviceObj.isProxyService())
				{
					String serviceProxy = serviceObj.getProxyType();
					if (serviceProxy != null)
					{
	                    boolean isProxyDecoratorSupported = (serviceProxy.equals("SMTP") ||
	                                                         serviceProxy.equals("POP3") ||
	                                                         serviceProxy.equals("FTP") ||
	                                                         serviceProxy.equals("HTTP"));
	        	                                 
	                    // Only icons whose firewall action is the string "Proxy" qualify; other
	                    // actions on the same proxy service are not counted.
	                    if (isProxyDecoratorSupported && iconArr[i].getFirewall().equals("Proxy"))
	                    {
	                        GavTopLevelConfigPane.PolicyEntry policyEntry = new GavTopLevelConfigPane.PolicyEntry(propManager, iconArr[i], serviceProxy);
	                        	            
	                        // The counting below covers predefined and disabled policies too, but
	                        // only user-created enabled ones become selectable. Example: three
	                        // SMTP policies, one predefined, one disabled and one with GAV already
	                        // on, give noSmtpPolicies 3 and a single list entry, preselected
	                        // false.
	                        if ((!iconArr[i].isPredefined()) && iconArr[i].isEnabled())
	                        {
	                             SelectablePolicyEntry selectablePolicyEntry = new SelectablePolicyEntry(policyEntry);
	                             
	                             // Policies without GAV start selected and those that already have
	                             // it start unselected, overriding the entry's default of true.
	                             if (!selectablePolicyEntry.getPolicyEntry().isGavEnabled()) selectablePolicyEntry.setSelected(new Boolean(true));
	                             else selectablePolicyEntry.setSelected(new Boolean(false));
	                             
	                             selectablePolicies.add(selectablePolicyEntry);
	                        }
							
							
	                        if(serviceProxy.equals("SMTP")) this.noSmtpPolicies++;
	                        else if(serviceProxy.equals("POP3"))   this.noPop3Policies++;
	                        else if(serviceProxy.equals("FTP"))  this.noFtpPolicies++;
	                        else if(serviceProxy.equals("HTTP"))  this.noHttpPolicies++;
	                    }
					}					
				}
			}
		}

		public IPropertyManager getPropManager() { return this.propManager; }
		
		/**
		 * Returns the live list, not a copy, so selection changes made by callers are what
		 * selectedExistingPoliciesCount counts.
		 */
		public ArrayList getSelectablePolicies() { return this.selectablePolicies; }

		public int getNoSmtpPolicies() { return this.noSmtpPolicies; }
		public int getNoPop3Policies() { return this.noPop3Policies; }
		public int getNoFtpPolicies() { return this.noFtpPolicies; }
		public int getNoHttpPolicies() { return this.noHttpPolicies; }
		
		public boolean getToCreateSmtpPolicy() { return this.toCreateSmtpPolicy; }
		public void setToCreateSmtpPolicy(boolean toCreateSmtpPolicy) { this.toCreateSmtpPolicy = toCreateSmtpPolicy; }

		public String getMailServerIP() { return this.mailServerIP; }
		public void setMailServerIP(String mailServerIP) { this.mailServerIP = mailServerIP; }

		public boolean getToCreatePop3Policy() { return this.toCreatePop3Policy; }
		public void setToCreatePop3Policy(boolean toCreatePop3Policy) { this.toCreatePop3Policy = toCreatePop3Policy; }

		public boolean getToCreateFtpPolicy() { return this.toCreateFtpPolicy; }
		public void setToCreateFtpPolicy(boolean toCreateFtpPolicy) { this.toCreateFtpPolicy = toCreateFtpPolicy; }

		public boolean getToCreateHttpPolicy() { return this.toCreateHttpPolicy; }
		public void setToCreateHttpPolicy(boolean toCreateHttpPolicy) { this.toCreateHttpPolicy = toCreateHttpPolicy; }
		
		public boolean getContCentralConfig() { return this.contCentralConfig; }
		public void setContCentralConfig(boolean contCentralConfig) { this.contCentralConfig = contCentralConfig; }
		
		public int selectedExistingPoliciesCount()
		{
			if (selectablePolicies.size() == 0) return 0;
			int selectedCount = 0;
			
			for(Iterator it = selectablePolicies.iterator(); it.hasNext();)
			{
				SelectablePolicyEntry policy = (SelectablePolicyEntry)it.next();
				if (policy.isSelected()) selectedCount++;
			}
			
			return selectedCount;
		}
		
		public boolean isServiceAlreadyEnabledForAll()
		{
			// Needs at least one policy of each of the four protocols, and then every selectable
			// entry must already have GAV. Predefined and disabled policies are not in the list
			// and are not checked, so if all policies are predefined or disabled, the loop finds
			// nothing and the result is true.
			if(existAllGavPolicies())		// exist SMTP, FTP, HTTP and POP3 proxy policies			
			{
				boolean serviceGavEnableForAll = true;
				for(Iterator it = this.getSelectablePolicies().iterator(); it.hasNext();)
				{
					SelectablePolicyEntry selectablePolicyEntry = (SelectablePolicyEntry)it.next(); 
					if(!selectablePolicyEntry.getPolicyEntry().isGavEnabled())
					{
						serviceGavEnableForAll = false;
						break;
					}
				}
								
				if (serviceGavEnableForAll) return true;				
				else return false;					
			}
			
			else return false;		
		}
		
		public boolean existAllGavPolicies()
		{
			// Checks the per-protocol counts, which include predefined and disabled policies, not
			// the selectable list.
			if((this.getNoSmtpPolicies() > 0) && (this.getNoPop3Policies() > 0) &&
				(this.getNoHttpPolicies() > 0) && (this.getNoFtpPolicies() > 0)	)
					return true;				
			else return false;
		}
		
		
		// public inner classes
		public static class SelectablePolicyEntry
		{
			/**
			 * Defaults to true, but initData always sets it from the policy's GAV state.
			 */
			private Boolean selected = new Boolean(true);
			private GavTopLevelConfigPane.PolicyEntry policyEntry;
			
			public SelectablePolicyEntry(GavTopLevelConfigPane.PolicyEntry policyEntry)
			{
				this.policyEntry = policyEntry;
			}
			
			public Boolean isSelected()
			{
				return this.selected;
			}
			
			public void setSelected(Boolean isSelected)
			{
				this.selected = isSelected;
			}
			
			public GavTopLevelConfigPane.PolicyEntry getPolicyEntry()
			{
				return this.policyEntry;
			}
			
			public void setPolicyEntry(GavTopLevelConfigPane.PolicyEntry policyEntry)
			{
				this.policyEntry = policyEntry;
			}
		}

}
