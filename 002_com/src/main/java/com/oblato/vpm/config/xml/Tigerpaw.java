/*
 * Converts a TigerpawObj to and from a JDOM subtree. xmlTigerpaw appends a tigerpaw element
 * holding an enabled flag and a tigerpaw-server child, which has one text element per setting.
 * parseTigerpaw reads the same element names back from the children of a document's root. The two
 * methods share only the element-name constants below, so for parseTigerpaw to find what
 * xmlTigerpaw wrote, the parent given to the writer must be the document root. Errors inside
 * either method's main body are caught and logged, and the caller keeps whatever was built before
 * the failure.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.TigerpawObj;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Tigerpaw {
	static Logger logger = Logger.getLogger(Tigerpaw.class);
	/**
	 * The writer appends this element under the given parent, and the parser looks for it directly
	 * under the document root.
	 */
	public static final String TIGERPAW_XML  = "tigerpaw";
	/**
	 * Groups every server and alert setting. The enabled flag sits beside this group, not inside
	 * it.
	 */
	public static final String TIGERPAW_SERVER_XML  = "tigerpaw-server";
	public static final String HOSTNAME_XML  = "hostname";
	public static final String USERNAME_XML  = "username";
	public static final String PASSWORD_XML  = "password";
	public static final String EXTERNAL_ACCOUNT_ID_XML  = "external-account-id";
	public static final String SERVICE_ORDER_TYPE_XML  = "service-order-type";
	public static final String SERVICE_ORDER_BOARD_XML  = "service-order-board";
	public static final String TICKET_PRIORITY_XML  = "ticket-priority";
	public static final String ASSET_TYPE_XML = "asset-type";
	public static final String ASSET_NAME_XML = "asset-name";
	/**
	 * Each name below is both the tag written and the tag looked up, so renaming a constant means
	 * XML written with the old name is no longer read back.
	 */
	public static final String CERTIFICATE_EXPIRATION_XML = "certificate-expiration";
	public static final String FEATURE_KEY_EXPIRATION_XML = "feature-key-expiration";
	public static final String CPU_USAGE_XML = "cpu-usage";
	public static final String MEMORY_USAGE_XML = "memory-usage";
	public static final String TOTAL_CONNECTIONS_XML = "total-connections";
	public static final String TOTAL_SSLVPN_CONNECTIONS_XML = "total-sslvpn-connections";
	public static final String TOTAL_IPSEC_CONNECTIONS_XML = "total-ipsec-connections";
	public static final String TOTAL_L2TP_CONNECTIONS_XML = "total-l2tp-connections";
	public static final String INTERFACE_STATUS_XML = "interface-status";
	public static final String BOTNET_DETECTION_XML = "botnet-detection";	
	public static final String FLOOD_DETECTION_XML = "flood-detection";	
	public static final String VIRUS_DETECTION_XML = "virus-detection";	
	public static final String INTRUSION_DETECTION_XML = "intrusion-detection";	
	public static final String SPAM_DETECTION_XML = "spam-detection";	
	public static final String APT_DETECTION_XML = "apt-detection";
	public static final String DLP_DETECTION_XML = "dlp-detection";	
	public static final String CLUSTER_FAILOVER_XML = "cluster-failover";
	
	public Tigerpaw() {}
    
    /**
     * Appends a new tigerpaw element to parent and fills it from obj, and does nothing when either
     * argument is null. Each call adds another tigerpaw element rather than replacing an existing
     * one, and parseTigerpaw reads only the first one it finds.
     */
    public static void xmlTigerpaw(Element parent, TigerpawObj obj) {
    	if( parent == null || obj == null) return;
    	
    	try{
    		Element e = new Element(TIGERPAW_XML);
            // The element is attached before its children are built. If a getter or conversion
            // fails partway, parent keeps a tigerpaw element holding only the children added up to
            // that point.
            parent.addContent(e);
            
            // The flag is converted with MappingUtils.fromOnOffFlag here and read back with
            // MappingUtils.booleanValue in parseTigerpaw, so a change to one conversion must be
            // mirrored in the other for the flag to read back as written.
            e.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(obj.getEnabled())));
            
            Element serverElem = new Element(TIGERPAW_SERVER_XML);
            e.addContent(serverElem);
            
            // Children are written in this fixed order, but parseTigerpaw looks each one up by
            // name, so the order matters only to readers of the XML text.
            serverElem.addContent(new Element(HOSTNAME_XML).setText(obj.getHostname()));
            serverElem.addContent(new Element(USERNAME_XML).setText(obj.getUsername()));
            serverElem.addContent(new Element(PASSWORD_XML).setText(obj.getPassword()));
            serverElem.addContent(new Element(EXTERNAL_ACCOUNT_ID_XML).setText(obj.getExternalAccountID()));
            serverElem.addContent(new Element(SERVICE_ORDER_TYPE_XML).setText(obj.getServiceOrderType()));
            serverElem.addContent(new Element(SERVICE_ORDER_BOARD_XML).setText(obj.getServiceOrderBoard()));
            serverElem.addContent(new Element(TICKET_PRIORITY_XML).setText(obj.getTicketPriority()));
            serverElem.addContent(new Element(ASSET_TYPE_XML).setText(obj.getAssetType()));
            serverElem.addContent(new Element(ASSET_NAME_XML).setText(obj.getAssetName()));
            serverElem.addContent(new Element(CERTIFICATE_EXPIRATION_XML).setText(obj.getCertificateExpiration()));
            serverElem.addContent(new Element(FEATURE_KEY_EXPIRATION_XML).setText(obj.getFeatureKeyExpiration()));
            // Usage figures, connection counts and detection values are passed through as the
            // strings the object holds, and neither method in this class parses them as numbers.
            serverElem.addContent(new Element(CPU_USAGE_XML).setText(obj.getCPUUsage()));
            serverElem.addContent(new Element(MEMORY_USAGE_XML).setText(obj.getMemoryUsage()));
            serverElem.addContent(new Element(TOTAL_CONNECTIONS_XML).setText(obj.getTotalConnections()));
            serverElem.addContent(new Element(TOTAL_SSLVPN_CONNECTIONS_XML).setText(obj.getTotalSSLVPNConnections()));
            serverElem.addContent(new Element(TOTAL_IPSEC_CONNECTIONS_XML).setText(obj.getTotalIPSecConnections()));
            serverElem.addContent(new Element(TOTAL_L2TP_CONNECTIONS_XML).setText(obj.getTotalL2TPConnections()));  
            serverElem.addContent(new Element(INTERFACE_STATUS_XML).setText(obj.getInterfaceStatus()));
            serverElem.addContent(new Element(BOTNET_DETECTION_XML).setText(obj.getBotnetDetection()));
            serverElem.addContent(new Element(FLOOD_DETECTION_XML).setText(obj.getFloodDetection()));
            serverElem.addContent(new Element(VIRUS_DETECTION_XML).setText(obj.getVirusDetection()));
            serverElem.addContent(new Element(INTRUSION_DETECTION_XML).setText(obj.getIntrusionDetection()));
            serverElem.addContent(new Element(SPAM_DETECTION_XML).setText(obj.getSpamDetection()));
            serverElem.addContent(new Element(APT_DETECTION_XML).setText(obj.getAPTDetection()));
            serverElem.addContent(new Element(DLP_DETECTION_XML).setText(obj.getDLPDetection()));
            serverElem.addContent(new Element(CLUSTER_FAILOVER_XML).setText(obj.getClusterFailover()));                        		
    	}catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}    		
        
    }
    
    /**
     * Builds a TigerpawObj from the tigerpaw element directly under the document root. It returns
     * null when top is not the root and a default object when there is no tigerpaw element.
     * Otherwise it returns an object whose fields are set only for the child elements present,
     * while absent elements leave the object's defaults untouched.
     */
    public static TigerpawObj parseTigerpaw(Element top) {
       	TigerpawObj obj = new TigerpawObj();
        
        try{
        	// Requiring the root makes the lookup below search the root's direct children, which
        	// is where xmlTigerpaw writes when given the root. A null top throws here and ends in
        	// the catch, so the caller gets the default object.
        	if (!top.isRootElement()) {
                logger.error("parseTigerpaw(), top node is not root node");
                return null;
            }
        	
        	// getChild returns only the first matching child, so any further tigerpaw elements are
        	// ignored.
        	Element e = top.getChild(TIGERPAW_XML);
        	// A missing section is not an error, and the caller gets the freshly built object
        	// rather than null.
        	if (e == null) {
        		return obj;
        	}
        	
        	Element ele = e.getChild("enabled");
        	if (ele != null){
        		// The text is trimmed before the boolean conversion, so whitespace around the
        		// value does not change the result.
        		obj.setEnabled(MappingUtils.booleanValue(ele.getTextTrim()));
        	} 
        	
        	// Server settings are read only when the tigerpaw-server group exists. Without it,
        	// only the enabled flag can be set.
        	ele = e.getChild(TIGERPAW_SERVER_XML);
        	if(ele != null){    
        		// Each setting below follows one pattern: look up a single child by name and, if
        		// it exists, store its trimmed text. An empty element therefore stores an empty
        		// string instead of leaving the default.
        		Element hostnameElem = ele.getChild(HOSTNAME_XML);
        		if (hostnameElem != null){
        			obj.setHostname(hostnameElem.getTextTrim());
        		}
        		
        		Element usernameElem = ele.getChild(USERNAME_XML);
        		if (usernameElem != null){
        			obj.setUsername(usernameElem.getTextTrim());
        		}
        		
        		Element passwordElem = ele.getChild(PASSWORD_XML);
        		if (passwordElem != null){
        			obj.setPassword(passwordElem.getTextTrim());
        		}
        		
        		Element externalAccountIDElem = ele.getChild(EXTERNAL_ACCOUNT_ID_XML);
        		if (externalAccountIDElem != null){
        			obj.setExternalAccountID(externalAccountIDElem.getTextTrim());
        		}
        		
        		Element serviceOrderTypeElem = ele.getChild(SERVICE_ORDER_TYPE_XML);
        		if (serviceOrderTypeElem != null) {
        			obj.setServiceOrderType(serviceOrderTypeElem.getTextTrim());        			
        		}
        		
        		Element serviceOrderBoardElem = ele.getChild(SERVICE_ORDER_BOARD_XML);
        		if (serviceOrderBoardElem != null) {
        			obj.setServiceOrderBoard(serviceOrderBoardElem.getTextTrim());        			
        		}
        		
        		Element ticketPriorityElem = ele.getChild(TICKET_PRIORITY_XML);
        		if (ticketPriorityElem != null) {
        			obj.setTicketPriority(ticketPriorityElem.getTextTrim());        			
        		}
        		
        		Element assetTypeElem = ele.getChild(ASSET_TYPE_XML);
        		if (assetTypeElem != null) {
        			obj.setAssetType(assetTypeElem.getTextTrim());        			
        		}
        		
        		Element assetNameElem = ele.getChild(ASSET_NAME_XML);
        		if (assetNameElem != null) {
        			obj.setAssetName(assetNameElem.getTextTrim());        			
        		}
        		
        		Element certificateExpirationElem = ele.getChild(CERTIFICATE_EXPIRATION_XML);
        		if (certificateExpirationElem != null) {
        			obj.setCertificateExpiration(certificateExpirationElem.getTextTrim());        			
        		}
        		
        		Element featureKeyExpirationElem = ele.getChild(FEATURE_KEY_EXPIRATION_XML);
        		if (featureKeyExpirationElem !=  null) {
        			obj.setFeatureKeyExpiration(featureKeyExpirationElem.getTextTrim());
        		}
        		
        		// CPU and memory usage stay text here, so a malformed number is stored as-is and
        		// not rejected.
        		Element cpuUsageElem = ele.getChild(CPU_USAGE_XML);
        		if (cpuUsageElem !=  null) {
        			obj.setCPUUsage(cpuUsageElem.getTextTrim());
        		}
        		
        		Element memoryUsageElem = ele.getChild(MEMORY_USAGE_XML);
        		if (memoryUsageElem !=  null) {
        			obj.setMemoryUsage(memoryUsageElem.getTextTrim());
        		}
        		
        		Element totalConnectionsElem = ele.getChild(TOTAL_CONNECTIONS_XML);
        		if (totalConnectionsElem != null) {
        			obj.setTotalConnections(totalConnectionsElem.getTextTrim());        			
        		}
        		
        		Element totalSSLVPNConnectionsElem = ele.getChild(TOTAL_SSLVPN_CONNECTIONS_XML);
        		if (totalSSLVPNConnectionsElem != null) {
        			obj.setTotalSSLVPNConnections(totalSSLVPNConnectionsElem.getTextTrim());        			
        		}
        		
        		Element totalIPSecConnectionsElem = ele.getChild(TOTAL_IPSEC_CONNECTIONS_XML);
        		if (totalIPSecConnectionsElem != null) {
        			obj.setTotalIPSecConnections(totalIPSecConnectionsElem.getTextTrim());        			
        		}
        		
        		Element totalL2TPConnectionsElem = ele.getChild(TOTAL_L2TP_CONNECTIONS_XML);
        		if (totalL2TPConnectionsElem != null) {
        			obj.setTotalL2TPConnections(totalL2TPConnectionsElem.getTextTrim());        			
        		}
        		
        		Element interfaceStatusElem = ele.getChild(INTERFACE_STATUS_XML);
        		if (interfaceStatusElem != null) {
        			obj.setInterfaceStatus(interfaceStatusElem.getTextTrim());        			
        		}
        		
        		Element botnetDetectionElem = ele.getChild(BOTNET_DETECTION_XML);
        		if (botnetDetectionElem != null) {
        			obj.setBotnetDetection(botnetDetectionElem.getTextTrim());        			
        		}
        		
        		Element floodDetectionElem = ele.getChild(FLOOD_DETECTION_XML);
        		if (floodDetectionElem != null) {
        			obj.setFloodDetection(floodDetectionElem.getTextTrim());        			
        		}
        		
        		Element virusDetectionElem = ele.getChild(VIRUS_DETECTION_XML);
        		if (virusDetectionElem != null) {
        			obj.setVirusDetection(virusDetectionElem.getTextTrim());        			
        		}
        		
        		Element intrusionDetectionElem = ele.getChild(INTRUSION_DETECTION_XML);
        		if (intrusionDetectionElem != null) {
        			obj.setIntrusionDetection(intrusionDetectionElem.getTextTrim());        			
        		}
        		
        		Element spamDetectionElem = ele.getChild(SPAM_DETECTION_XML);
        		if (spamDetectionElem != null) {
        			obj.setSpamDetection(spamDetectionElem.getTextTrim());        			
        		}
        		
        		Element aptDetectionElem = ele.getChild(APT_DETECTION_XML);
        		if (aptDetectionElem != null) {
        			obj.setAPTDetection(aptDetectionElem.getTextTrim());        			
        		}
        		
        		Element dlpDetectionElem = ele.getChild(DLP_DETECTION_XML);
        		if (dlpDetectionElem != null) {
        			obj.setDLPDetection(dlpDetectionElem.getTextTrim());        			
        		}
        		
        		Element clusterFailoverElem = ele.getChild(CLUSTER_FAILOVER_XML);
        		if (clusterFailoverElem != null) {
        			obj.setClusterFailover(clusterFailoverElem.getTextTrim());        			
        		}
        	}
		} catch (Throwable e) {
			// The stack trace goes to standard error as well as to the logger, and the partly
			// filled object is still returned below.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
        // Reached after success, after a caught failure, or when there is no server group. The
        // null return happens only on the non-root path.
        return obj;
    } 
}
