/*
 * Holds the data that the wizard pages share: a list of existing proxy policies that can be
 * selected, a count for each proxy type, and flags and a mail server address for the steps to set.
 * The constructor scans the property manager's service icons once and builds both the list and the
 * counts; nothing here rebuilds them afterwards. Pages receive the same list through
 * getSelectablePolicies and read or reorder it directly. The query methods compute their answers
 * from the list and counts each time they are called.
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
    
    /**
     * Also passed to every PolicyEntry that initData builds.
     */
    private IPropertyManager propManager;

    /* Policies */
    private ArrayList selectablePolicies = new ArrayList();

	/* Some global settings needed */
    private int noSmtpPolicies = 0;					// Number of SMTP policies on the managed device
    private int noPop3Policies = 0;					// Number of POP3 policies on the managed device
    private int noHttpPolicies = 0;					// Number of HTTP policies on the managed device
    private int noDnsPolicies = 0;					// Number of DNS policies on the managed device
    private int noFtpPolicies = 0;					// Number of FTP policies on the managed device
    private boolean toCreateSmtpPolicy = false; 	// Set to true if it is necessary to create a new SMTP policy(no SMTP policy existed)
    private String mailServerIP = ""; 				// If necessary to create a SMTP policy, its the IP address of the mail server
    private boolean toCreatePop3Policy = false; 	// Set to true if it is necessary to create a new POP3 policy(no POP3 policy existed)
    private boolean toCreateHttpPolicy = false; 	// Set to true if it is necessary to create a new HTTP policy(no HTTP policy existed)
    private boolean toCreateDnsPolicy = false; 		// Set to true if it is necessary to create a new DNS policy(no DNS policy existed)
    private boolean toCreateFtpPolicy = false; 		// Set to true if it is necessary to create a new FTP policy(no FTP policy existed)
    private boolean toEnableAntispyware = true;		// Set it to true if the antispyware service will be also enabled
    
    private boolean contCentralConfig = false;
    

    
    public WizardObj(IPropertyManager propManager) {

        // initData reads propManager at once, so it must be non-null when the constructor runs.
        Assert.isTrue(propManager != null);

        this.propManager = propManager;
        initData();
    }
    
    
    private void initData()
    {
	    ServiceIconObj[] serviceIcons = (ServiceIconObj[])propManager.getPropList("service-icon");
        for (int i = 0; i < serviceIcons.length; i++){
	        	
        	// Skips template icons unless the manager is in template mode; non-template icons are
        	// always considered.
        	if (!(serviceIcons[i].isTemplateObj() && (!propManager.isTemplateMode()))) {
        	
	            ServiceObj serviceObj = (ServiceObj)propManager.getProp("service",serviceIcons[i].getService());
	
	            // Icons whose service is missing, is not a proxy, or has no proxy type are
	            // skipped.
	            if (serviceObj == null) continue;
	            if (serviceObj.isProxyService() == false) continue;
	            String proxyType = serviceObj.getProxyType();
	            if (proxyType == null) continue;
	            
	            // Only the five proxy types SMTP, POP3, HTTP, DNS and FTP are kept, and only when
	            // the icon's firewall value is "Proxy"; both checks are case sensitive.
	            if ( (proxyType.equals("SMTP")||
	            	  proxyType.equals("POP3")||
	            	  proxyType.equals("HTTP")||
	            	  proxyType.equals("DNS") ||
	            	  proxyType.equals("FTP")) &&
	                serviceIcons[i].getFirewall().equals("Proxy")){
	               	
	               IpsTopLevelConfigPane.PolicyEntry pe = new IpsTopLevelConfigPane.PolicyEntry(propManager, serviceIcons[i],proxyType);
	            	              	
	               // Only enabled policies that are not predefined become selectable, but the
	               // counts below also include predefined and disabled ones.
	               if((!serviceIcons[i].isPredefined()) && serviceIcons[i].isEnabled()) {
	               	    SelectablePolicyEntry spe = new SelectablePolicyEntry(pe);
	               	    // Entries whose service shows as disabled start selected, so by default
	               	    // every policy still lacking it is picked; entries that are already
	               	    // enabled start unselected.
	               	    if (spe.getPolicyEntry().getEnabledStr().equalsIgnoreCase(IpsTopLevelConfigPane.PolicyEntry.DISABLED))
	               	    	spe.setSelected(new Boolean(true));
	               	    else
	               	    	spe.setSelected(new Boolean(false));
	                    selectablePolicies.add(spe);
	               }
	            	     
	               if (proxyType.equals("SMTP")){
	               		noSmtpPolicies++;
	               } else if (proxyType.equals("POP3")) {
	                    noPop3Policies++;
	               }  else if (proxyType.equals("HTTP")) {
	                    noHttpPolicies++;
	               }  else if (proxyType.equals("DNS")) {
	                    noDnsPolicies++;
	               }  else if (proxyType.equals("FTP")) {
	                    noFtpPolicies++;
	               }
	
	           }
	        }
        }
    }
    
    
    public IPropertyManager getPropManager() {
        return propManager;
    }

    /**
     * Returns the live list, not a copy; PoliciesPane sorts it and changes its entries in place.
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
    
    public int getNoHttpPolicies() {
        return noHttpPolicies;
    }
    
    public int getNoDnsPolicies() {
        return noDnsPolicies;
    }

	public int getNoFtpPolicies() {
        return noFtpPolicies;
    }
    
    public boolean getToCreateSmtpPolicy(){
    	return toCreateSmtpPolicy;
    }
    
    public void setToCreateSmtpPolicy(boolean bool) {
    	this.toCreateSmtpPolicy = bool;
    }
    
    public String getMailServerIP(){
    	return mailServerIP;
    }
    
    public void setMailServerIP(String mailServerIP){
    	this.mailServerIP = mailServerIP;
    }
    
    public boolean getToCreatePop3Policy(){
    	return toCreatePop3Policy;
    }
    
    public void setToCreatePop3Policy(boolean bool) {
    	this.toCreatePop3Policy = bool;
    }
    
    public boolean getToCreateHttpPolicy(){
    	return toCreateHttpPolicy;
    }
    
    public void setToCreateHttpPolicy(boolean bool) {
    	this.toCreateHttpPolicy = bool;
    }
    
    public boolean getToCreateDnsPolicy(){
    	return toCreateDnsPolicy;
    }
    
    public void setToCreateDnsPolicy(boolean bool) {
    	this.toCreateDnsPolicy = bool;
    }
 
    public boolean getToCreateFtpPolicy(){
    	return toCreateFtpPolicy;
    }
    
    public void setToCreateFtpPolicy(boolean bool) {
    	this.toCreateFtpPolicy = bool;
    }
    
    public boolean getToEnableAntispyware(){
    	return toEnableAntispyware;
    }
    
    public void setToEnableAntispyware(boolean bool) {
    	this.toEnableAntispyware = bool;
    }
    
    public boolean getContCentralConfig(){
    	return contCentralConfig;
    }
    
    public void setContCentralConfig(boolean bool) {
    	this.contCentralConfig = bool;
    }
    
       
    /**
     * Counts entries whose selected flag is true; an empty list returns 0 at once.
     */
    public int selectedExistingPoliciesCount(){
        
        if (selectablePolicies.size() == 0)
            return 0;

        int selectedExistingPolicies = 0;

        Iterator it = selectablePolicies.iterator();
        while(it.hasNext()) {
        	SelectablePolicyEntry spe = (SelectablePolicyEntry)it.next();
        	if (spe.isSelected().booleanValue() == true) {
        		selectedExistingPolicies++;
        	}
        }
        return selectedExistingPolicies;
    }

    public int selectedExistingHttpTcpPoliciesCount(){
        
        if (selectablePolicies.size() == 0)
            return 0;

        int selectedExistingPolicies = 0;

        Iterator it = selectablePolicies.iterator();
        while(it.hasNext()){
        	SelectablePolicyEntry spe = (SelectablePolicyEntry)it.next();
        	// Counts only selected entries whose proxy type is exactly "HTTP".
        	if ((spe.isSelected().booleanValue() == true) && spe.getPolicyEntry().getProxyType().equals("HTTP")) {
        		selectedExistingPolicies++;
        	}
        }
        return selectedExistingPolicies;
    }
    
    /**
     * True only when all five proxy types exist and no selectable entry shows the service
     * disabled. An empty list with all types present also yields true, for example when every
     * matching policy is predefined or disabled.
     */
    public boolean isServiceAlreadyEnabledForAll()
    {
    	boolean retVal = false;
    	boolean allIpsPoliciesEnabled = true;
    	
        if (this.existAllIpsPolicies() == true)
        {
        	Iterator iter = getSelectablePolicies().iterator();
        	IpsTopLevelConfigPane.PolicyEntry pe;
        	while(iter.hasNext()){
        		pe = ((SelectablePolicyEntry)iter.next()).getPolicyEntry();
        		if (pe.getEnabledStr().equalsIgnoreCase(IpsTopLevelConfigPane.PolicyEntry.DISABLED)){
        			allIpsPoliciesEnabled = false;
        			break;
        	    }
            }
            if (allIpsPoliciesEnabled == true)
            	retVal = true;
        }
        return retVal;
    }
    
    public boolean existAllIpsPolicies(){
    	// All five counts must be positive; for example, counts of 2, 1, 3, 1 and 0 give false
    	// because no FTP policy exists.
    	if ((getNoSmtpPolicies() > 0) &&
    		(getNoPop3Policies() > 0) &&
    		(getNoHttpPolicies() > 0) &&
    		(getNoDnsPolicies() > 0) &&
    		(getNoFtpPolicies() > 0))
    		return true;
    	return false;
    }
    
    /**
     * Pairs a PolicyEntry with the user's choice; the flag starts true until initData sets it from
     * the entry's state.
     */
    public static class SelectablePolicyEntry {

    	private Boolean selected = new Boolean(true);
    	private IpsTopLevelConfigPane.PolicyEntry policyEntry;
    	
    	public SelectablePolicyEntry(IpsTopLevelConfigPane.PolicyEntry pe){
    		policyEntry = pe;
    	}
    	
        /**
         * Callers unbox this value with booleanValue, so setSelected must not be given null.
         */
        public Boolean isSelected() {return selected;}
        public void setSelected(Boolean value) {selected = value;}
        
        public IpsTopLevelConfigPane.PolicyEntry getPolicyEntry() {return policyEntry;}
        public void setPolicyEntry(IpsTopLevelConfigPane.PolicyEntry value) {policyEntry = value;}
    }
    
}
