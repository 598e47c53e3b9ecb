/*
 * Holds the settings of one L2TP configuration entry on top of the name, description, predefined
 * flag and property kept by DefaultProperty. These settings are an enable flag, an authentication
 * group, bind-to names, three tunnel timers, PPP MTU and MRU, PPP auth domains, a virtual IP pool,
 * an IPsec action and an encryption key. Static helpers fetch the entry and the default phase 2
 * proposals from an IPropertyManager, and hand out fixed default names. copyContentTo and clone
 * copy these fields one by one, filling the two Vector fields element by element rather than
 * sharing the source Vectors.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.IPropertyManager;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;

public class L2TPObj extends DefaultProperty implements java.lang.Cloneable{
	static Logger logger = Logger.getLogger(L2TPObj.class);
	
    /**
     * Type key the config manager stores these objects under: getL2TPObj passes it to getPropList,
     * and the constructor hands it to DefaultProperty.
     */
    public static final String TAG = "l2tp";

    public static final String DEFAULT_OBJECT_NAME = "L2TP"; //$NON-NLS-1$
    public static final String DEFAULT_ADDR_GRP_NAME = "L2TP-Users_pool"; //$NON-NLS-1$
    /**
     * Looked up in this order by getDefaultPhase2Proposals, so the returned list keeps the same
     * order.
     */
    public static final String [] DEFAULT_PROPOSAL_NAMES = new String [] {"ESP-AES-SHA1", "ESP-3DES-SHA1"}; //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * Equals 2^16, that is 65536.0; it is a double because Math.pow returns one.
     */
    public static final double MAX_ADDRESS_POOL_SIZE = Math.pow(2.0, 16.0);


    private static final String DEFAULT_GROUP = "L2TP-Users"; //$NON-NLS-1$
    private static final String DEFAULT_IPSEC_NAME = "L2TP-IPSec"; //$NON-NLS-1$ 
    private static final String DEFAULT_IKE_NAME = "L2TP-IPSec_l2"; //$NON-NLS-1$ 
    
    private boolean enabled = false;
    /**
     * New objects start with the default group name, so isDefaultGroupName(getAuthGroup()) is true
     * until setAuthGroup is called.
     */
    private String authGroup = DEFAULT_GROUP;
    /**
     * Filled by addBindTo; duplicates are kept because Vector.add does not check for them.
     */
    private Vector<String> bindToList = new Vector<String>();  // list of String's
    
    private int helloInterval = 60;
    private int retransTimeout = 5;
    private int maxRetries = 5;
    
    private int pppMtu = 1400;
    private int pppMru = 1400;
    
    private Vector<String> pppAuthDomainList = new Vector<String>();  // list of String's
    
    /**
     * Null until set; copyContentTo and clone pass a null through unchanged.
     */
    private String virtualIpPool = null;
    private String ipsecAction = null;
    private String encryptionKey = null;
    
    public L2TPObj(String name, String descr, boolean predefined) {
        super(TAG, name, descr, predefined);
    }
    
    public L2TPObj(String name){
    	this(name, "", false); //$NON-NLS-1$
    }
    
    /**
     * Returns the first entry of the array the manager keeps under TAG, or null when that array is
     * null or empty; any later entries are ignored.
     */
    public static L2TPObj getL2TPObj(IPropertyManager cfgMgr){
    	L2TPObj propList[] = (L2TPObj [])cfgMgr.getPropList(TAG);
	  	if(propList != null && propList.length > 0){
	  		return propList[0];
	  	}
	  	return null;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public String getAuthGroup() {
        return authGroup;
    }
    
    public void setAuthGroup(String authGroup) {
        this.authGroup = authGroup;
    }
    
    /**
     * Returns the live Vector, so a caller's changes to it show up in this object and in later
     * copies.
     */
    public Vector<String> getBindToList(){
    	return bindToList;
    }
    
    public void addBindTo(String bindToName){
    	bindToList.add(bindToName);
    }
    
    public int getHelloInterval() {
        return helloInterval;
    }
    
    public void setHelloInterval(int helloInterval) {
        this.helloInterval = helloInterval;
    }
    
    public int getRetransTimeout() {
        return retransTimeout;
    }
    
    public void setRetransTimeout(int retransTimeout) {
        this.retransTimeout = retransTimeout;
    }
    
    public int getMaxRetries() {
        return maxRetries;
    }
    
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }
    
    public int getPPPMtu() {
        return pppMtu;
    }
    
    public void setPPPMtu(int pppMtu) {
        this.pppMtu = pppMtu;
    }
    
    public int getPPPMru() {
        return pppMru;
    }
    
    public void setPPPMru(int pppMru) {
        this.pppMru = pppMru;
    }
    
    public Vector<String> getPPPAuthDomainList() {
        return pppAuthDomainList;
    }
    
    public void addPPPAuthDomain(String pppAuthDomain) {
        pppAuthDomainList.add(pppAuthDomain);
    }
    
    public void clearPPPAuthDomainList() {
        pppAuthDomainList.clear();
    }
    
    public String getVirtualIpPool() {
        return virtualIpPool;
    }
    
    public void setVirtualIpPool(String virtualIpPool) {
        this.virtualIpPool = virtualIpPool;
    }
    
    public String getIpsecAction() {
        return ipsecAction;
    }
    
    public void setIpsecAction(String ipsecAction) {
        this.ipsecAction = ipsecAction;
    }
    
    public String getEncryptionKey() {
        return encryptionKey;
    }
    
    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    /**
     * Builds a new list on each call. For each default name it asks the manager for an
     * ipsec-proposal of that name, and leaves out a missing one or one that is not predefined, so
     * the result holds zero, one or two entries.
     */
    public static ArrayList<IPSecProposalObj> getDefaultPhase2Proposals(IPropertyManager cfgMgr){
        ArrayList<IPSecProposalObj> proposals = new ArrayList<IPSecProposalObj>();

        // Only predefined proposals with the default names are taken.
        for (String proposalName : DEFAULT_PROPOSAL_NAMES) {
            IPSecProposalObj proposal = (IPSecProposalObj)cfgMgr.getProp("ipsec-proposal", proposalName); //$NON-NLS-1$
            if (proposal != null && proposal.isPredefined()) { 
                proposals.add(proposal);
            }
        }
        return proposals;

    }

    /**
     * Calls equals on the constant, so a null argument gives false rather than an exception.
     */
    public static boolean isDefaultGroupName(String groupName){
        return DEFAULT_GROUP.equals(groupName); 
    }

    public static String getDefaultGroupName(){
        return DEFAULT_GROUP;
    }
    
    public static boolean isDefaultIkeName(String ikeName) {
        return DEFAULT_IKE_NAME.equals(ikeName);
    }
    
    public static String getDefaultIkeName() {
        return DEFAULT_IKE_NAME;
    }
    public static String getDefaultIPsecName(){
        return DEFAULT_IPSEC_NAME;
    }

    /**
     * The interface name and the alias name are both DEFAULT_OBJECT_NAME; the IPsec pair below
     * likewise share DEFAULT_IPSEC_NAME.
     */
    public static String getDefaultInterfaceName(){
        return DEFAULT_OBJECT_NAME;
    }
    
    public static String getDefaultAliasName(){
        return DEFAULT_OBJECT_NAME;
    }

    public static String getDefaultIPSecInterfaceName(){
        return DEFAULT_IPSEC_NAME;
    }
    
    public static String getDefaultIPSecAliasName(){
        return DEFAULT_IPSEC_NAME;
    }

    /**
     * Overwrites the single-valued fields of toObj but appends to its bind-to and auth-domain
     * lists, so entries already in toObj stay. Pass a fresh or cleared object when an exact copy
     * is needed.
     */
    public void copyContentTo(L2TPObj toObj){
	   	toObj.setName(this.getName());
	   	toObj.setDescr(this.getDescr());
	   	toObj.setPredefined(this.isPredefined());
	   	toObj.setProperty(super.getProperty());
    	toObj.setEnabled(this.isEnabled());
    	toObj.setAuthGroup(this.getAuthGroup());
    	for (String bindTo : this.getBindToList()) {
    	    toObj.addBindTo(bindTo);
    	}
    	toObj.setHelloInterval(this.getHelloInterval());
    	toObj.setRetransTimeout(this.getRetransTimeout());
    	toObj.setMaxRetries(this.getMaxRetries());
    	toObj.setPPPMtu(this.getPPPMtu());
    	toObj.setPPPMru(this.getPPPMru());
    	
    	for (String authDomain : this.getPPPAuthDomainList()) {
    	    toObj.addPPPAuthDomain(authDomain);
    	}
    	
        toObj.setVirtualIpPool(this.getVirtualIpPool());
        toObj.setIpsecAction(this.getIpsecAction());
        toObj.setEncryptionKey(this.getEncryptionKey());

    }
    
    /**
     * Builds a new object through the three-argument constructor, then copies the same fields as
     * copyContentTo. Because the new lists start empty, the result's lists match this one's in
     * content and order but are separate Vectors.
     */
    public Object clone(){
    	L2TPObj toObj = new L2TPObj(this.getName(), this.getDescr(), this.isPredefined());
	   	toObj.setProperty(super.getProperty());
    	toObj.setEnabled(this.isEnabled());
    	toObj.setAuthGroup(this.getAuthGroup());
    	for (String bindTo : this.getBindToList()) {
    	    toObj.addBindTo(bindTo);
    	}
    	toObj.setHelloInterval(this.getHelloInterval());
    	toObj.setRetransTimeout(this.getRetransTimeout());
    	toObj.setMaxRetries(this.getMaxRetries());
    	toObj.setPPPMtu(this.getPPPMtu());
    	toObj.setPPPMru(this.getPPPMru());
    	
    	for (String authDomain : this.getPPPAuthDomainList()) {
    	    toObj.addPPPAuthDomain(authDomain);
    	}
    	
        toObj.setVirtualIpPool(this.getVirtualIpPool());
        toObj.setIpsecAction(this.getIpsecAction());
        toObj.setEncryptionKey(this.getEncryptionKey());

        return toObj;
    }
    

}
