/*
 * Collects, once at construction, the proxy policies an anti-virus wizard can work on, and keeps
 * the choices its pages make. The constructor reads service icons and their services from the
 * property manager. It keeps enabled proxy policies of six proxy types, wraps the user-defined
 * enabled ones as selectable entries, and counts each type. Version checks done first decide
 * whether Explicit and IMAP policies are required by existAllGavPolicies, which in turn gates
 * isServiceAlreadyEnabledForAll. The toCreate flags, the mail server address and the
 * central-config flag start false or empty and change only through their setters.
 */
package com.oblato.vpm.ui.antivirus.wiz;

import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.antivirus.GavTopLevelConfigPane;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds all the information that may be shared between pages within the wizard.
 */
public class WizardObj {
	/**
	 * Source of all policy data; it is set once and the constructor asserts it is not null.
	 */
	private IPropertyManager propManager;

	/**
	 * Holds SelectablePolicyEntry items for user-defined, enabled policies only;
	 * getSelectablePolicies returns this same list, so callers share it and can change it.
	 */
	private ArrayList		selectablePolicies		= new ArrayList();
	/**
	 * These per-type counts include predefined and disabled policies, which never enter
	 * selectablePolicies.
	 */
	private int				noSmtpPolicies			= 0;
	private int				noPop3Policies			= 0;
	private int				noFtpPolicies			= 0;
	private int				noHttpPolicies			= 0;
	private int				noExplicitPolicies		= 0;
	private int				noImapPolicies			= 0;

	private boolean			toCreateSmtpPolicy		= false;
	private String			mailServerIP			= "";
	private boolean			toCreatePop3Policy		= false;
	private boolean			toCreateHttpPolicy		= false;
	private boolean			toCreateFtpPolicy		= false;
	private boolean			toCreateExplicitPolicy	= false;
	private boolean			toCreateImapPolicy		= false;

	private boolean			contCentralConfig		= false;

	/**
	 * Decides whether existAllGavPolicies needs at least one Explicit policy; imapApplicable plays
	 * the same role for IMAP.
	 */
	private boolean explicitApplicable = true; // >= 11.9.4
	private boolean imapApplicable = true; // >= 12.0

	public WizardObj(IPropertyManager propMgr) {
		Assert.isTrue(propMgr != null);
		this.propManager = propMgr;
		// initData reads propManager, so the assignment must come first.
		initData();
	}

	private void initData() {
		// Initialize the applicable settings for some features.
		explicitApplicable = true;
		// In template mode the template's base version is compared with 11.9.4, where a result of
		// 0 or more means equal or newer; if the comparison throws, the true set just above stays.
		if (propManager.isTemplateMode()) {
			Version.TemplateMode templateMode = ((VPMPropertyManager) propManager).getTemplateMode();
			try {
				explicitApplicable = (CatalogReader.compareVersion(templateMode.getBaseVersion(),
						Version.TemplateMode.v11_9_4.toString()) >= 0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			explicitApplicable = !ConfigUtils.isBelowVersion119(propManager);
		}
		// IMAP = >= 12.0;
		imapApplicable = ConfigUtils.isOSCompat_12_0_plus(propManager);

		// Each service icon is one policy; the loop filters it in stages, and failing any stage
		// skips to the next icon without counting it.
		ServiceIconObj[] serviceIconObjs = (ServiceIconObj[]) propManager.getPropList("service-icon");
		for (int i = 0; i < serviceIconObjs.length; i++) {
			// Don't include template objects unless we are in template mode.
			if (serviceIconObjs[i].isTemplateObj() && !propManager.isTemplateMode()) {
				continue;
			}

			// The icon names its service; policies whose service is missing or is not a proxy
			// service are dropped.
			ServiceObj serviceObj = (ServiceObj) propManager.getProp("service", serviceIconObjs[i]
					.getService());
			if (serviceObj == null || !serviceObj.isProxyService())
				continue;

			String proxyType = serviceObj.getProxyType();
			// Keeps only the six handled proxy types, and only icons whose firewall value is
			// Proxy; for example, an FTP icon with any other firewall value is skipped and not
			// counted.
			if (proxyType == null
					|| !(proxyType.equals("SMTP")
							|| proxyType.equals("POP3")
							|| proxyType.equals("FTP")
							|| proxyType.equals("HTTP")
							|| proxyType.equals("Explicit") 
							|| proxyType.equals("IMAP"))
							|| !serviceIconObjs[i].getFirewall().equals("Proxy"))
				continue;
			// HTTP policies stay only when the icon's proxy action exists and is not an HTTP
			// content action.
			if(proxyType.equals("HTTP")) {
				String actionName = serviceIconObjs[i].getProxy();
				ProxyActionObj action = (ProxyActionObj) propManager.getProp("proxy-action", actionName);
				// only create for non-http-content action-based policy
				if (action == null || ConfigUtils.isHttpContentAction(action)) {
					continue;   
				}
			}

			GavTopLevelConfigPane.PolicyEntry policyEntry = new GavTopLevelConfigPane.PolicyEntry(propManager, serviceIconObjs[i],
					proxyType);

			// Ignore all pre-defined policies.
			if (!serviceIconObjs[i].isPredefined() && serviceIconObjs[i].isEnabled()) {
				// A new entry starts selected when isGavEnabled is false and unselected when it is
				// already true, so only policies still lacking it start checked.
				SelectablePolicyEntry selectableEntry = new SelectablePolicyEntry(policyEntry);

				if (!selectableEntry.getPolicyEntry().isGavEnabled())
					selectableEntry.setSelected(new Boolean(true));
				else
					selectableEntry.setSelected(new Boolean(false));
				selectablePolicies.add(selectableEntry);
			}

			// Exactly one counter rises for each kept policy; the chain matches the same six types
			// let through by the filter above.
			if (proxyType.equals("SMTP"))
				noSmtpPolicies++;
			else if (proxyType.equals("POP3"))
				noPop3Policies++;
			else if (proxyType.equals("FTP"))
				noFtpPolicies++;
			else if (proxyType.equals("HTTP"))
				noHttpPolicies++;
			else if (proxyType.equals("Explicit"))
				noExplicitPolicies++;
			else if (proxyType.equals("IMAP"))
				noImapPolicies++;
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

	public int getNoFtpPolicies() {
		return noFtpPolicies;
	}

	public int getNoHttpPolicies() {
		return noHttpPolicies;
	}

	public int getNoExplicitPolicies() {
		return noExplicitPolicies;
	}

	public int getNoImapPolicies() {
		return noImapPolicies;
	}

	public boolean getToCreateSmtpPolicy() {
		return toCreateSmtpPolicy;
	}

	public void setToCreateSmtpPolicy(boolean toCreateSmtpPolicy) {
		this.toCreateSmtpPolicy = toCreateSmtpPolicy;
	}

	public String getMailServerIP() {
		return mailServerIP;
	}

	public void setMailServerIP(String mailServerIP) {
		this.mailServerIP = mailServerIP;
	}

	public boolean getToCreatePop3Policy() {
		return toCreatePop3Policy;
	}

	public void setToCreatePop3Policy(boolean toCreatePop3Policy) {
		this.toCreatePop3Policy = toCreatePop3Policy;
	}

	public boolean getToCreateFtpPolicy() {
		return toCreateFtpPolicy;
	}

	public void setToCreateFtpPolicy(boolean toCreateFtpPolicy) {
		this.toCreateFtpPolicy = toCreateFtpPolicy;
	}

	public boolean getToCreateHttpPolicy() {
		return toCreateHttpPolicy;
	}

	public void setToCreateHttpPolicy(boolean toCreateHttpPolicy) {
		this.toCreateHttpPolicy = toCreateHttpPolicy;
	}

	public boolean getToCreateExplicitPolicy() {
		return toCreateExplicitPolicy;
	}

	public void setToCreateExplicitPolicy(boolean toCreateExplicitPolicy) {
		this.toCreateExplicitPolicy = toCreateExplicitPolicy;
	}

	public boolean getToCreateImapPolicy() {
		return toCreateImapPolicy;
	}

	public void setToCreateImapPolicy(boolean toCreateImapPolicy) {
		this.toCreateImapPolicy = toCreateImapPolicy;
	}

	public boolean getContCentralConfig() {
		return contCentralConfig;
	}

	public void setContCentralConfig(boolean contCentralConfig) {
		this.contCentralConfig = contCentralConfig;
	}

	public boolean isExplicitApplicable() {
		return explicitApplicable;
	}

	public boolean isImapApplicable() {
		return imapApplicable;
	}

	/**
	 * Counts entries whose selected flag is true; the Boolean is unboxed in the test, so every
	 * entry must hold a non-null flag.
	 */
	public int selectedExistingPoliciesCount() {
		if (selectablePolicies.size() == 0)
			return 0;
		int result = 0;
		for (Iterator iter = selectablePolicies.iterator(); iter.hasNext();) {
			SelectablePolicyEntry policyEntry = (SelectablePolicyEntry) iter.next();
			if (policyEntry.isSelected())
				result++;
		}
		return result;
	}

	/**
	 * True only when existAllGavPolicies holds and every selectable entry reports isGavEnabled.
	 * For example, with all required types present but one user-defined SMTP policy lacking it,
	 * the result is false; with all types present but an empty list, the loop finds nothing and
	 * the result is true.
	 */
	public boolean isServiceAlreadyEnabledForAll() {
		boolean isGavServiceEnabled = true;
		if (existAllGavPolicies()) {
			boolean enabledGavSelected = true;
			for (Iterator iter = getSelectablePolicies().iterator(); iter.hasNext();) {
				SelectablePolicyEntry policy = (SelectablePolicyEntry) iter.next();
				if (!policy.getPolicyEntry().isGavEnabled()) {
					enabledGavSelected = false;
					break;
				}
			}
			if (enabledGavSelected)
				isGavServiceEnabled = true;
			else
				isGavServiceEnabled = false;
		} else {
			isGavServiceEnabled = false;
		}

		return isGavServiceEnabled;
	}

	/**
	 * Requires at least one SMTP, POP3, HTTP and FTP policy, while Explicit and IMAP are required
	 * only when applicable. For example, with IMAP not applicable and zero IMAP policies, the last
	 * clause is true and the other counts decide.
	 */
	public boolean existAllGavPolicies() {
		if (getNoSmtpPolicies() > 0 && getNoPop3Policies() > 0 && getNoHttpPolicies() > 0 && getNoFtpPolicies() > 0
				&& (!explicitApplicable || getNoExplicitPolicies() > 0)
				&& (!imapApplicable || getNoImapPolicies() > 0))
			return true;
		else
			return false;
	}

	/**
	 * Pairs a policy with the wizard's selected flag, which is true until setSelected changes it.
	 */
	public static class SelectablePolicyEntry {
		private Boolean						selected	= new Boolean(true);
		private GavTopLevelConfigPane.PolicyEntry	policyEntry;

		public SelectablePolicyEntry(GavTopLevelConfigPane.PolicyEntry policyEntry) {
			this.policyEntry = policyEntry;
		}

		public Boolean isSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public GavTopLevelConfigPane.PolicyEntry getPolicyEntry() {
			return policyEntry;
		}

		public void setPolicyEntry(GavTopLevelConfigPane.PolicyEntry policyEntry) {
			this.policyEntry = policyEntry;
		}
	}
}
