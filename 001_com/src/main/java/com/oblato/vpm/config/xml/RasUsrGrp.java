/*
 * Converts RAS user groups between a JDOM configuration tree and RASUserGroupObj arrays.
 * parseRASUserGroups builds one object for each ras-user-group under the root's
 * ras-user-group-list. xmlRASUserGroups writes objects back as new ras-user-group children of that
 * list, and creates the list if it is absent. Both methods accept only the document root and use
 * the same tag names, so written groups parse back. MappingUtils converts the address management
 * codes, numbers and IP strings, and failures in either method are logged rather than thrown.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.RASUserGroupObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/*
 *	<ras-user-group-list>
 *		<ras-user-group>
 *			<name></name>
 *			<description></description>
 *			<property></property>
 *			... ...
 *		</ras-user-group>
 *	</ras-user-group-list>
 */
public class RasUsrGrp 
{
	static Logger					logger					= Logger.getLogger(RasUsrGrp.class);


	/**
	 * Tag names shared by the reader and the writer, so renaming one changes the stored format in
	 * both directions.
	 */
	public static final String RAS_USER_GROUP_LIST_XML = "ras-user-group-list";
	public static final String RAS_USER_GROUP_XML = "ras-user-group";

	public static final String ADDR_MGMT_XML = "addr-mgmt";
	public static final String AUTH_DOMAIN_XML = "auth-domain";
	public static final String DNS_IP_XML = "dns-ip";
	public static final String EXPIRY_XML = "expiry";
	public static final String ADDR_GRP_NAME_XML = "addr-grp-name";
	public static final String GLOBAL_IDLE_TIMEOUT_XML = "global-idle-timeout";
	public static final String MAX_CONCURRENT_LOGINS_XML = "max-concurrent-logins";
	public static final String WINS_IP_XML = "wins-ip";

	public static RASUserGroupObj[] parseRASUserGroups(Element rootElem)
	{
		ArrayList list = new ArrayList();

		try {
			// Any element other than the document root gets null, while a root without a
			// ras-user-group-list gets an empty array.
			if (rootElem.isRootElement() == false) {
				logger.error("parseRASUserGroups(), top node is not root node");
				return null;
			}

			Element rasUsrGrpsElem = rootElem.getChild(RAS_USER_GROUP_LIST_XML);
			if (rasUsrGrpsElem == null)
				return new RASUserGroupObj[0];
			List rasUsrGrpList = rasUsrGrpsElem.getChildren(RAS_USER_GROUP_XML);
			for (Iterator iter = rasUsrGrpList.iterator(); iter.hasNext();) {
				Element rasUsrGrpElem = (Element) iter.next();
				RASUserGroupObj rasUserGrpObj = null;

				String name = null;
				String descr = "";
				int property = 0;

				// get name
				Element nameElem = rasUsrGrpElem.getChild("name");
				if (nameElem != null)
					name = nameElem.getTextTrim();
				// A group without a non-blank name is logged and skipped, so the result can hold
				// fewer groups than there are ras-user-group elements.
				if (name == null || name.equals("")) {
					logger.error("parseRASUserGroups(), no name info");
					continue;
				}
				// get description
				Element descrElem = rasUsrGrpElem.getChild("description");
				if (descrElem != null) {
					descr = descrElem.getTextTrim();
				}
				// get property
				Element propertyElem = rasUsrGrpElem.getChild("property");
				// Non-numeric property text makes Integer.parseInt throw, and the outer catch then
				// ends the whole loop, returning only the groups finished before this one.
				if (propertyElem != null)
					property = Integer.parseInt(propertyElem.getTextTrim());
				// property bits 2, 4 and 8 mark the group as read-only
				boolean readOnly = false;
				// Same as testing property & 14: for property 5, 5 & 4 = 4, so the group is
				// read-only, while property 1 or 16 leaves it writable.
				if ((property & 2) > 0 || (property & 4) > 0 || (property & 8) > 0)
					readOnly = true;
				rasUserGrpObj = new RASUserGroupObj(name, descr, readOnly);
				// The raw bits are kept alongside the derived flag, so xmlRASUserGroups writes
				// back the exact property value.
				rasUserGrpObj.setProperty(property);

				// get addrMgmt
				Element addrMgmtElem = rasUsrGrpElem.getChild(ADDR_MGMT_XML);
				// Each optional field below is set only when its element exists; a missing element
				// leaves the value the constructor gave the object.
				if (addrMgmtElem != null) {
					int addrMgmt = MappingUtils.toRasUserGroupAddrMgmt(addrMgmtElem.getTextTrim());
					rasUserGrpObj.setAddrMgmt(addrMgmt);
				}
				// get authDomain
				Element authDomainElem = rasUsrGrpElem.getChild(AUTH_DOMAIN_XML);
				if (authDomainElem != null) {
					String authDomain = authDomainElem.getTextTrim();
					rasUserGrpObj.setAuthDomain(authDomain);
				}
				// get dnsIP
				Element dnsIPElem = rasUsrGrpElem.getChild(DNS_IP_XML);
				if (dnsIPElem != null) {
					String dnsIP = dnsIPElem.getTextTrim();
					rasUserGrpObj.setDnsIP(dnsIP);
				}
				// get expiry
				Element expiryElem = rasUsrGrpElem.getChild(EXPIRY_XML);
				if (expiryElem != null) {
					int expiry = MappingUtils.intValue(EXPIRY_XML, expiryElem.getTextTrim());
					rasUserGrpObj.setExpiry(expiry);
				}
				// get addrGrpName
				Element addrGrpNameElem = rasUsrGrpElem.getChild(ADDR_GRP_NAME_XML);
				if (addrGrpNameElem != null) {
					String addrGrpName = addrGrpNameElem.getTextTrim();
					rasUserGrpObj.setAddrGrpName(addrGrpName);
				}
				// get globalIdleTimeout
				Element globalIdleTimeoutElem = rasUsrGrpElem.getChild(GLOBAL_IDLE_TIMEOUT_XML);
				if (globalIdleTimeoutElem != null) {
					int globalIdleTimeout = MappingUtils.intValue(GLOBAL_IDLE_TIMEOUT_XML, globalIdleTimeoutElem.getTextTrim());
					rasUserGrpObj.setGlobalIdleTimeout(globalIdleTimeout);
				}
				// get maxConcurrentLogins
				Element maxConcurrentLoginsElem = rasUsrGrpElem.getChild(MAX_CONCURRENT_LOGINS_XML);
				if (maxConcurrentLoginsElem != null) {
					int maxConcurrentLogins = MappingUtils.intValue(MAX_CONCURRENT_LOGINS_XML, maxConcurrentLoginsElem.getTextTrim());
					rasUserGrpObj.setMaxConcurrentLogins(maxConcurrentLogins);
				}
				// get winsIP
				Element winsIPElem = rasUsrGrpElem.getChild(WINS_IP_XML);
				if (winsIPElem != null) {
					String winsIP = winsIPElem.getTextTrim();
					rasUserGrpObj.setWinsIP(winsIP);
				}

				// A group is added only after all its fields are read, so a failure part-way
				// through loses that group and the ones after it.
				list.add(rasUserGrpObj);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		// Reached both on success and after a caught failure, returning whatever groups were
		// collected up to that point.
		return (RASUserGroupObj[]) list.toArray(new RASUserGroupObj[0]);
	}
	
	public static void xmlRASUserGroups(Element rootElem, RASUserGroupObj[] rasUserGrps)
    {
    	try 
    	{
			if (rootElem.isRootElement() == false) {
				logger.error("xmlRASUserGroups(), top node is not root node");
				return;
			}
			
			Element rasUsrGrpsElem = rootElem.getChild(RAS_USER_GROUP_LIST_XML);
			// An existing list is reused and new groups are appended after its current children,
			// so writing into a tree that already holds groups adds them again.
			if (rasUsrGrpsElem == null) {
				rasUsrGrpsElem = new Element(RAS_USER_GROUP_LIST_XML);
				rootElem.addContent(rasUsrGrpsElem);
			}			

			// A null array fails here inside the try and is only logged, after the list element
			// has already been attached.
			for (int i=0; i<rasUserGrps.length; i++)
			{
				Element rasUsrGrpElem = new Element(RAS_USER_GROUP_XML);
				rasUsrGrpsElem.addContent(rasUsrGrpElem);
				
				Element name = new Element("name");
				name.setText(rasUserGrps[i].getName());
				rasUsrGrpElem.addContent(name);
				
				Element descr = new Element("description");
				descr.setText(rasUserGrps[i].getDescr());
				rasUsrGrpElem.addContent(descr);
				
				Element property = new Element("property");
				// Written as a decimal string so that Integer.parseInt in parseRASUserGroups reads
				// it back unchanged.
				property.setText(String.valueOf(rasUserGrps[i].getProperty()));
				rasUsrGrpElem.addContent(property);
				
				Element addrMgmt = new Element( ADDR_MGMT_XML );
				// addr-mgmt is stored as the text form from MappingUtils.fromRasUserGroupAddrMgmt
				// and is turned back into an int by toRasUserGroupAddrMgmt on parse.
				addrMgmt.setText(MappingUtils.fromRasUserGroupAddrMgmt(rasUserGrps[i].getAddrMgmt()));
				rasUsrGrpElem.addContent(addrMgmt);
				
				Element authDomain = new Element( AUTH_DOMAIN_XML );
				authDomain.setText(rasUserGrps[i].getAuthDomain());
				rasUsrGrpElem.addContent(authDomain);
				
				Element dnsIP = new Element( DNS_IP_XML );
				dnsIP.setText(MappingUtils.outIPString(rasUserGrps[i].getDnsIP()));
				rasUsrGrpElem.addContent(dnsIP);
				
				Element expiry = new Element( EXPIRY_XML );
				expiry.setText(String.valueOf(rasUserGrps[i].getExpiry()));
				rasUsrGrpElem.addContent(expiry);
				
				String addrGrpName = rasUserGrps[i].getAddrGrpName();
				// A null or blank address group name writes no element, so a reparse does not call
				// setAddrGrpName for that group.
				if (addrGrpName != null && addrGrpName.trim().equals("") == false) {
					Element addrGrpNameElem = new Element(ADDR_GRP_NAME_XML);
					addrGrpNameElem.setText(addrGrpName);
					rasUsrGrpElem.addContent(addrGrpNameElem);
				}
				Element globalIdleTimeout = new Element( GLOBAL_IDLE_TIMEOUT_XML );
				globalIdleTimeout.setText(String.valueOf(rasUserGrps[i].getGlobalIdleTimeout()));
				rasUsrGrpElem.addContent(globalIdleTimeout);

				int maxConcurrentLogins = rasUserGrps[i].getMaxConcurrentLogins();
				// A negative count, for example -1, writes no element, so setMaxConcurrentLogins
				// is not called when the group is parsed again.
				if (maxConcurrentLogins >= 0) {
					Element maxConcurrentLoginsElem = new Element( MAX_CONCURRENT_LOGINS_XML );
					maxConcurrentLoginsElem.setText(String.valueOf(maxConcurrentLogins));
					rasUsrGrpElem.addContent(maxConcurrentLoginsElem);
				}
				
				Element winsIP = new Element( WINS_IP_XML );
				// Both IP fields are formatted through MappingUtils.outIPString, while parsing
				// stores their trimmed text as it is.
				winsIP.setText(MappingUtils.outIPString(rasUserGrps[i].getWinsIP()));
				rasUsrGrpElem.addContent(winsIP);
			}
    	} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
    }
}
