/*
 * Gathers the data for a wizard that sets up policies: how many SMTP, POP3, HTTP, DNS and FTP
 * proxy policies already exist, which existing policies the user may select, and the user's
 * choices about what to create and enable. The constructor scans the service icons once through
 * the property manager. After that the counts and the list of entries are fixed, and only the
 * entries' selection flags and the choice fields change. The query methods then derive from that
 * state how many entries are selected and whether every proxy type is already covered.
 */
package com.oblato.vpm.ui.ips.wiz;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.ips.IpsTopLevelConfigPane;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Iterator;

public class WizardObj implements Cloneable
{
	private IPropertyManager propManager = null;
	private ArrayList selectablePolicies = new ArrayList();
	/**
	 * These counts take in every matching icon, predefined or disabled ones too, so they can be
	 * larger than the selectable list.
	 */
	private int noSmtpPolicies = 0;
	private int noPop3Policies = 0;
	private int noHttpPolicies = 0;
	private int noDnsPolicies = 0;
	private int noFtpPolicies = 0;
	private boolean toCreateSmtpPolicy = false;
	private String mailServerIP = "";
	private boolean toCreatePop3Policy = false;
	private boolean toCreateHttpPolicy = false;
	private boolean toCreateDnsPolicy = false;
	private boolean toCreateFtpPolicy = false;
	/**
	 * This is the only choice that starts as true; no policy creation is chosen until the wizard
	 * sets it.
	 */
	private boolean toEnableAntispyware = true;
	private boolean contCentralConfig = false;
	
	public WizardObj(IPropertyManager propManager)
	{
		// The manager is required because initData reads from it before the constructor returns.
		Assert.isTrue(propManager != null);
		
		this.propManager = propManager;
		initData();
	}

	/**
	 * Counts the existing proxy policies per type and collects the enabled, user-defined ones as selectable.
	 */
	private void initData()
	{
		ServiceIconObj icons[] = 
				(ServiceIconObj[])(ServiceIconObj[])propManager.getPropList("service-icon");
		
		for (int i = 0; i < icons.length; i++)
		{
			// Template icons are skipped unless the manager itself is in template mode.
			if ( (!icons[i].isTemplateObj())||(propManager.isTemplateMode()) )
			{
				// The icon names its service, and the service's proxy type decides which counter
				// the icon adds to. Icons whose service is missing or is not a proxy are ignored.
				ServiceObj service = (ServiceObj)propManager.getProp("service", icons[i].getService());
   
				if ( (service != null)&&(service.isProxyService()) )
				{
					String proxyType = service.getProxyType();
					if ( (proxyType != null)&&
							(proxyType.equals("SMTP")||
							proxyType.equals("POP3")||
							proxyType.equals("HTTP")||
							proxyType.equals("DNS")||
							proxyType.equals("FTP")) &&
							icons[i].getFirewall().equals("Proxy"))
					{
						// A PolicyEntry is built for every matching icon, but it is kept in the
						// list only when the icon is user-defined and enabled.
						IpsTopLevelConfigPane.PolicyEntry policy = new IpsTopLevelConfigPane.PolicyEntry(propManager, icons[i], proxyType);
						if ( (!icons[i].isPredefined())&&(icons[i].isEnabled()) )
						{
							SelectablePolicyEntry newEntry = 
									new SelectablePolicyEntry(policy);
							
							// An entry starts selected only when its enabled string equals
							// DISABLED, compared without regard to case; all other entries start
							// unselected.
							if (newEntry.getPolicyEntry().getEnabledStr().equalsIgnoreCase(IpsTopLevelConfigPane.PolicyEntry.DISABLED))
								newEntry.setSelected(new Boolean(true));
							else
								newEntry.setSelected(new Boolean(false));
							selectablePolicies.add(newEntry);
						}
						// Example: a predefined HTTP icon and a user-defined enabled SMTP icon
						// give noHttpPolicies 1 and noSmtpPolicies 1, but only the SMTP entry goes
						// into the list.
						if (proxyType.equals("SMTP"))
							noSmtpPolicies++;
						else
							if (proxyType.equals("POP3"))
								noPop3Policies++;
							else
								if (proxyType.equals("HTTP"))
									noHttpPolicies++;
								else
									if (proxyType.equals("DNS"))
										noDnsPolicies++;
									else
										if (proxyType.equals("FTP"))
											noFtpPolicies++;
					}
				}
			}
		}
	}

	public IPropertyManager getPropManager()
	{
		return propManager;
	}

	/**
	 * Returns the live list itself, so selection changes made on its entries are seen by the count
	 * methods.
	 */
	public ArrayList getSelectablePolicies()
	{
		return selectablePolicies;
	}

	public int getNoSmtpPolicies()
	{
		return noSmtpPolicies;
	}

	public int getNoPop3Policies()
	{
		return noPop3Policies;
	}

	public int getNoHttpPolicies()
	{
		return noHttpPolicies;
	}

	public int getNoDnsPolicies()
	{
		return noDnsPolicies;
	}

	public int getNoFtpPolicies()
	{
		return noFtpPolicies;
	}

	public boolean getToCreateSmtpPolicy()
	{
		return toCreateSmtpPolicy;
	}

	public void setToCreateSmtpPolicy(boolean toCreateSmtpPolicy)
	{
		this.toCreateSmtpPolicy = toCreateSmtpPolicy;
	}

	public String getMailServerIP()
	{
		return mailServerIP;
	}

	public void setMailServerIP(String ip)
	{
		this.mailServerIP = ip;
	}

	public boolean getToCreatePop3Policy()
	{
		return toCreatePop3Policy;
	}

	public void setToCreatePop3Policy(boolean toCreatePop3Policy)
	{
		this.toCreatePop3Policy = toCreatePop3Policy;
	}

	public boolean getToCreateHttpPolicy()
	{
		return toCreateHttpPolicy;
	}

	public void setToCreateHttpPolicy(boolean toCreateHttpPolicy)
	{
		this.toCreateHttpPolicy = toCreateHttpPolicy;
	}

	public boolean getToCreateDnsPolicy()
	{
		return toCreateDnsPolicy;
	}

	public void setToCreateDnsPolicy(boolean toCreateDnsPolicy)
	{
		this.toCreateDnsPolicy = toCreateDnsPolicy;
	}

	public boolean getToCreateFtpPolicy()
	{
		return toCreateFtpPolicy;
	}

	public void setToCreateFtpPolicy(boolean toCreateFtpPolicy)
	{
		this.toCreateFtpPolicy = toCreateFtpPolicy;
	}

	public boolean getToEnableAntispyware()
	{
		return toEnableAntispyware;
	}

	public void setToEnableAntispyware(boolean toEnableAntispyware)
	{
		this.toEnableAntispyware = toEnableAntispyware;
	}
	
	public boolean getContCentralConfig()
	{
		return contCentralConfig;
	}

	public void setContCentralConfig(boolean contCentralConf)
	{
		this.contCentralConfig = contCentralConf;
	}
	
	/**
	 * Each entry's Boolean is unboxed here, so every entry must hold a non-null selection.
	 */
	public int selectedExistingPoliciesCount()
	{
		int i=0;
		
		// The early return gives the same 0 that the loop would give for an empty list.
		if (selectablePolicies.size()==0)
			return 0;
		else
			for (Iterator iter = selectablePolicies.iterator(); iter.hasNext();)
			{
            final SelectablePolicyEntry entry = (SelectablePolicyEntry)iter.next();
            
            if (entry.isSelected())
                i++;
			}
				
		return i;
	}

    /**
     * Only entries whose proxy type is exactly "HTTP" are counted; the match is case-sensitive.
     */
    public int selectedExistingHttpTcpPoliciesCount()
    {
        int i=0;
        
        if (selectablePolicies.size()==0)
            return 0;
        else
            for (Iterator iter = selectablePolicies.iterator(); iter.hasNext();)
            {
            final SelectablePolicyEntry entry = (SelectablePolicyEntry)iter.next();
            
            if ((entry.isSelected())&&
                (entry.getPolicyEntry().getProxyType().equals("HTTP")))
                i++;
            }
                
        return i;
    }

	/**
	 * True only when all five types have a policy and no selectable entry reads DISABLED. If every
	 * policy is predefined, the list is empty and the result is true as soon as all five counts
	 * are above 0.
	 */
	public boolean isServiceAlreadyEnabledForAll()
	{
		if (existAllIpsPolicies())
		{
			boolean serviceAlreadyEnabledForAll = true;
			for (Iterator iter = getSelectablePolicies().iterator(); iter.hasNext();)
			{
				SelectablePolicyEntry entry = (SelectablePolicyEntry)iter.next();
				
				if (entry.getPolicyEntry().getEnabledStr().equalsIgnoreCase(IpsTopLevelConfigPane.PolicyEntry.DISABLED))
				{
					serviceAlreadyEnabledForAll = false;
					break;
				}
			}
			
			if (serviceAlreadyEnabledForAll)
				return true;
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * Needs at least one policy of each of the five types; one missing type, for example
	 * noDnsPolicies 0, makes this false.
	 */
	public boolean existAllIpsPolicies()
	{
		if ( (getNoSmtpPolicies()>0)&&
				(getNoPop3Policies()>0)&&
				(getNoHttpPolicies()>0)&&
				(getNoDnsPolicies()>0)&&
				(getNoFtpPolicies()>0) )
			return true;
		else
			return false;
	}
	
	/**
	 * Pairs one existing policy with the user's choice to include it. initData always sets the
	 * flag explicitly, so the default of true applies only to entries built elsewhere.
	 */
	public static class SelectablePolicyEntry
	{
		private Boolean selected = new Boolean(true);
		private IpsTopLevelConfigPane.PolicyEntry policyEntry = null;

		public SelectablePolicyEntry(final IpsTopLevelConfigPane.PolicyEntry policyEntry)
		{
			this.policyEntry = policyEntry;
		}

		public Boolean isSelected()
		{
			return selected;
		}

		public void setSelected(final Boolean value)
		{
			selected = value;
		}

		public IpsTopLevelConfigPane.PolicyEntry getPolicyEntry()
		{
			return policyEntry;
		}

		public void setPolicyEntry(final IpsTopLevelConfigPane.PolicyEntry entryValue)
		{
			this.policyEntry = entryValue;
		}
	}

}
