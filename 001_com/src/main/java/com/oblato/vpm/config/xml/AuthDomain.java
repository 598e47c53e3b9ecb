/*
 * Converts authentication domain settings between a JDOM element tree and arrays of AuthDomainObj,
 * in both directions. parseAuthDomains walks the auth-domain-list under the document root and
 * builds one object per named auth-domain element. It hands each radius or ldap child to
 * parseAuthRadius or parseAuthLDAP, which fill a settings object field by field from optional
 * child elements. xmlAuthDomains does the reverse: it appends one auth-domain element per enabled
 * domain, with primary and optional secondary server settings, using the same element-name
 * constants so the names match in both directions. A static initializer loads a resource bundle
 * and one localizable message text when the class is first used.
 */
package com.oblato.vpm.config.xml;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.AuthDomainObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Holds only static members, so callers use it without an instance; the state shared across calls
 * is the logger, the bundle reference and the one message string.
 */
public class AuthDomain
{
	
	/**
	 * Shared by every method here; each catch block reports through it, so failures show up in the
	 * log rather than to the caller.
	 */
	static Logger logger=Logger.getLogger(AuthDomain.class);
	/**
	 * Base name handed to WgResourceBundleLoader in the static block; initLocalization looks up
	 * its key in the bundle loaded from this name.
	 */
	static final String resourceFile = "com.oblato.vpm.config.Resource";
	/**
	 * Stays null if the loader throws, because the static block catches that failure and carries
	 * on.
	 */
	static ResourceBundle res = null;
	/**
	 * Message template for a malformed search base. It starts empty, resourceDefaults fills it,
	 * and initLocalization may then replace it with the bundle's text.
	 */
	private static String searchFieldNotWellFormed = "";
	
	static {
		// The order matters: defaults are set before the bundle is loaded, so if loading or lookup
		// fails the built-in text is still there.
		try{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable throwable) {
	   		// Catching Throwable keeps class initialization from failing, so the parse and write
	   		// methods stay usable even when the bundle cannot be loaded.
	   		logger.error(throwable.getMessage(), throwable);
		} 
	}
	
	/**
	 * Returns null only when root is not the document root. It returns an empty array when the
	 * list element is absent. Any exception stops the loop and returns the domains collected so
	 * far, so a bad item partway through hides every item after it.
	 */
	public static AuthDomainObj[] parseAuthDomains(Element root)
	{
		// Collects domains in document order; items skipped for a missing name are never added, so
		// array positions need not match element positions.
		ArrayList authDomainArray = new ArrayList();
		
		try {
			//check the root node
			if(root.isRootElement() == false)
			{
				logger.error("parseAuthDomains(), top node is not root node");
				// Null here, unlike the empty array below, lets a caller tell a misplaced element
				// from a document with no domains.
				return null;
			}
		
			//check if there are the auth domain list
			Element authDomainList = root.getChild(AUTH_DOMAIN_LIST_XML);
			// A missing list is treated as no domains configured rather than as an error.
			if(authDomainList == null)
				return new AuthDomainObj[0];
		
			// These locals are reused across iterations and reset at the top of each pass, so no
			// value carries over from the previous item.
			String name = null;
			String descr = null;
			int property = 0;
			String type = null;
	
			// parse all auth domains from xml
			List list = authDomainList.getChildren(AUTH_DOMAIN_XML);
		
			Iterator iter = list.iterator();
			AuthDomainObj authDomain = null; 
			while(iter.hasNext())
			{
				// The cast assumes getChildren returns only Element objects, which holds for
				// JDOM's named-child lookup.
				Element item = (Element)iter.next();			
	 		
				// get the name
				name = null;
				// Description falls back to the empty string when its element is missing, while
				// name has no fallback and is required.
				descr = "";
				property = 0;
				Element nameElement = item.getChild("name");
				if(nameElement != null)
					name = nameElement.getTextTrim();
				// A missing or blank name, after trimming, logs an error and skips the whole item,
				// so no object is created for it.
				if(name == null || name.equals(""))
				{
					logger.error("parseAuthDomains(), no name info");
					continue;
				}
			
				// get description
				Element descrElement = item.getChild("description");
				if(descrElement != null)
					descr = descrElement.getTextTrim();
				
				//----- property
				property = 0;
				// A missing property element leaves property at 0, which clears the timeout flag
				// computed below.
				Element propertyElement = item.getChild("property");
				if(propertyElement != null)
					property = Integer.parseInt(propertyElement.getTextTrim());
				// True when any of bits 0x2, 0x4 or 0x8 is set. For example, property 6 (0x2|0x4)
				// gives true, while property 1 or 16 gives false.
				boolean timeoutEnable = ((property & 0x2) > 0) || ((property & 0x4) > 0) || ((property & 0x8) > 0);
			
				// get the type
				type = "";
				// With no type element, type stays empty, none of the branches below matches, and
				// the domain keeps no server settings.
				Element typeElement = (Element)item.getChild("type");
				if(typeElement != null)
					type = MappingUtils.toAuthDomainType(typeElement.getTextTrim());
				
				// Both the raw property and the derived timeout flag are stored, so the exact
				// number survives to be written back by xmlAuthDomains.
				authDomain = new AuthDomainObj(name, descr, timeoutEnable);
				authDomain.setProperty(property);
				
				//set to enabled always
				//the state of the domain will depend on the radius or ldap setting
				authDomain.setEnabled(true);
				
				//set flag if is predefined domain
				if(name.equals("Firebox-DB") 
						|| name.equals("RADIUS")
						|| name.equals("LDAP")
						|| name.equals("Active Directory"))
					authDomain.setPredefined(true);

				// The object is added before its type and server settings are set. The list holds
				// the reference, so the setters that run later in this pass still show up in the
				// returned array.
				authDomainArray.add(authDomain);
				authDomain.setType(type);
				// The type is read back from the object, so the branches below test what the
				// object holds rather than the raw mapped text.
				type = authDomain.getType();

				// This predefined type has no server children, so continue ends work on the item
				// right after the common fields.
				if(type.equals("Firebox-DB"))
				{	
					//nothing need to get
					continue;
				}
				else if(type.equals("RADIUS"))// radius type
				{
					// The secondary server starts switched off and is only turned on by a second
					// radius child whose enabled flag is on.
					authDomain.setUseSecRadius(false);
					//get radius and sec radius
					List radius_list = (List)item.getChildren(RADIUS_XML);
					// Position counter: the first radius child is the primary server and the
					// second is the secondary; it rises only after a primary is handled.
					int index = 0;
					Iterator it_radius = radius_list.iterator(); 
					while(it_radius.hasNext())
					{
						Element radius = (Element)it_radius.next();
						AuthDomainObj.RadiusSetting setting = parseAuthRadius(radius);
						// The domain's enabled state follows the primary server's flag and
						// overrides the true set above. If the first radius child has enabled off,
						// the domain ends up disabled, and xmlAuthDomains then leaves it out.
						if(index == 0)	//primary
						{					
							if(setting != null)
							{
								//set the status flag
								authDomain.setEnabled(setting.getEnabled());
								
								authDomain.setRadiusSetting(setting);
							}
						}
						else				//secondary
						{
							// A null setting skips the child without raising index, so the next
							// radius child is still treated as the secondary.
							if(setting == null)
								continue;
							
							// The second child is stored as the secondary, and its enabled flag
							// decides whether it is used. The break stops the loop, so any third
							// or later radius child is ignored.
							authDomain.setSecRadiusSetting(setting);
							authDomain.setUseSecRadius(setting.getEnabled());
							//don't continue parse
							break;
						}
					
						index ++;	
					}
					// Ends this item here; the ldap branches below do not apply to a RADIUS
					// domain.
					continue;
				}
				else if(type.equals("Active Directory"))	//active directory auth 
				{
					//don't use secondary LDAP as default
					authDomain.setUseSecLdap(false);
					
					//get the 1 or 2 ldaps
					List ldap_list = (List)item.getChildren(LDAP_XML);
					
					// This branch matches the LDAP branch below step for step: the first ldap
					// child is the primary and sets the domain's enabled state, the second is the
					// secondary, and any later ones are ignored.
					Iterator it_ldaps = ldap_list.iterator();
					int index = 0;
					while(it_ldaps.hasNext())
					{
						Element ldap = (Element)it_ldaps.next();
						AuthDomainObj.LdapSetting setting = parseAuthLDAP(ldap);

						if(index == 0) //primary node
						{
							if(setting != null)
							{
								// As with RADIUS, a disabled primary disables the whole domain,
								// and the writer then skips it.
								authDomain.setEnabled(setting.getEnabled());
								authDomain.setLdapSetting(setting);
							}
						}
						else // secondary node
						{
							// A null secondary is skipped without raising index, so the following
							// ldap child gets the secondary slot instead.
							if(setting == null)
								continue;
							
							authDomain.setSecLdapSetting(setting);
							authDomain.setUseSecLdap(setting.getEnabled());
							//don't continue parse
							break;
						}
					
						index ++;	
					}
		
				}
				else if(type.equals("LDAP"))											//ldap auth 
				{
					// The secondary LDAP server is off until a second ldap child with enabled on
					// turns it on.
					authDomain.setUseSecLdap(false);
					//get the 1 or 2 ldaps
					//the first element is primary ldap, the second is secondary ldap
					List ldap_list = (List)item.getChildren(LDAP_XML);
					// Counts ldap children so the first becomes the primary and the second the
					// secondary.
					int index = 0;
					Iterator it_ldaps = ldap_list.iterator();
					while(it_ldaps.hasNext())
					{
						Element ldap = (Element)it_ldaps.next();
						AuthDomainObj.LdapSetting setting = parseAuthLDAP(ldap);
						if(index == 0) //primary node
						{
							if(setting != null)
							{
								// The domain's enabled state is taken from the primary ldap child,
								// replacing the default true.
								authDomain.setEnabled(setting.getEnabled());
								authDomain.setLdapSetting(setting);
							}
						}
						else // secondary node
						{
							if(setting == null)
								continue;
							
							// The second ldap child becomes the secondary; the break ignores any
							// further ldap children.
							authDomain.setSecLdapSetting(setting);
							authDomain.setUseSecLdap(setting.getEnabled());
							//don't continue parse
							break;
						}
					
						index ++;
					}
	
				}
			}				
		} catch(Throwable throwable) {
			// The error is reported but not rethrown, so a caller gets a possibly shortened array
			// with no signal apart from the log.
			throwable.printStackTrace();
	   		logger.error(throwable.getMessage(), throwable);
		} 			
			
	 	// Passing a zero-length typed array makes toArray allocate an AuthDomainObj array of the
	 	// right size.
	 	return (AuthDomainObj[])authDomainArray.toArray(new AuthDomainObj[0]);		
	}
	
	/**
	 * Always returns a settings object. Missing child elements leave their fields at the
	 * constructor's defaults. An exception stops filling at the failing field but still returns
	 * the partly filled object, so a null element yields a default object.
	 */
	public static AuthDomainObj.RadiusSetting parseAuthRadius(Element element)
	{
		AuthDomainObj.RadiusSetting primary = new AuthDomainObj.RadiusSetting();
		
		try{
			//if <enabled> is missing, treat it as enabled
			boolean enabled = true;
			// A missing enabled element counts as enabled, so an older file without the flag keeps
			// its servers active.
			Element enabledelement = (Element)element.getChild(ENABLED_XML);
			if(enabledelement != null)
				enabled = MappingUtils.toOnOffFlag(enabledelement.getTextTrim());
			primary.setEnabled(enabled);
			
			Element serverip = (Element)element.getChild(SERVER_IP_XML);
			if(serverip != null)
				primary.setServerIP(serverip.getTextTrim());
	
			Element serverport = (Element)element.getChild(SERVER_PORT_XML);
			if(serverport != null)
				primary.setServerPort(MappingUtils.intValue(SERVER_PORT_XML, serverport.getTextTrim()));
	
			Element authmeth = (Element)element.getChild(AUTH_METH_XML);
			if(authmeth != null)
				primary.setAuthMeth(MappingUtils.toServerAuthMeth(authmeth.getTextTrim()));
	
			Element secret = (Element)element.getChild(SECRET_XML);
			if(secret != null)
				primary.setSecret(secret.getTextTrim());
	
			Element timeout = (Element)element.getChild(TIMEOUT_XML);
			if(timeout != null)
				primary.setTimeout(MappingUtils.intValue(TIMEOUT_XML, timeout.getTextTrim()));
				
			Element retry = (Element)element.getChild(RETRY_XML);
			if(retry != null)
				primary.setRetry(MappingUtils.intValue(RETRY_XML, retry.getTextTrim()));
				
			Element grpatttype = (Element)element.getChild(GROUP_ATTR_TYPE_XML);
			if(grpatttype != null)
				primary.setGrpAttrType(MappingUtils.intValue(GROUP_ATTR_TYPE_XML, grpatttype.getTextTrim()));
			
			Element deadtime = (Element)element.getChild(DEADTIME_XML);
			if(deadtime != null)
				primary.setDeadTime(MappingUtils.intValue(DEADTIME_XML, deadtime.getTextTrim()));
		} catch(Throwable throwable) {
			throwable.printStackTrace();
	   		logger.error(throwable.getMessage(), throwable);
		} 					
			
		return primary;
	}
	
	/**
	 * Follows the same pattern as parseAuthRadius: it always returns a settings object, fields are
	 * optional, and an exception stops filling but still returns what was read so far.
	 */
	public static AuthDomainObj.LdapSetting parseAuthLDAP(Element element)
	{
		AuthDomainObj.LdapSetting primary = new AuthDomainObj.LdapSetting();
		
		try{
			//if <enabled> is missing, treat it as enabled
			boolean enabled = true;
			// As with RADIUS, a missing enabled element leaves the server enabled.
			Element enabledelement = (Element)element.getChild(ENABLED_XML);
			if(enabledelement != null)
				enabled = MappingUtils.toOnOffFlag(enabledelement.getTextTrim());
			primary.setEnabled(enabled);
			
			// server-ip wins when both forms are present. The address or host text is stored in
			// the same ServerIP field either way, and the IPEnabled flag records which element it
			// came from.
			Element serverip = (Element)element.getChild(SERVER_IP_XML);
			if(serverip != null)
			{
				primary.setServerIP(serverip.getTextTrim());
				primary.setIPEnabled(true);
			}
			else
			{
				// Only checked when server-ip is absent. With neither element present, the address
				// and IPEnabled keep their defaults.
				Element servername = (Element)element.getChild(SERVER_NAME_XML);
				if(servername != null)
				{	
					primary.setServerIP(servername.getTextTrim());
					// IPEnabled false tells xmlAuthDomains to write the value back as server-name
					// rather than server-ip.
					primary.setIPEnabled(false);
				}
			}
	
			Element serverport = (Element)element.getChild(SERVER_PORT_XML);
			if(serverport != null)
				primary.setServerPort(MappingUtils.intValue(SERVER_PORT_XML, serverport.getTextTrim()));
	
			Element searchbase = (Element)element.getChild(SEARCH_BASE_XML);
			if(searchbase != null)
				primary.setSearchBase(searchbase.getTextTrim());
	
			Element grpAttrName = (Element)element.getChild(GROUP_ATTR_NAME_XML);
			if(grpAttrName != null)
				primary.setGrpAttrName(grpAttrName.getTextTrim());
	
			Element attrIP = (Element)element.getChild(ATTR_NAME_IP_XML);
			if(attrIP != null)
				primary.setAttrNameIP(attrIP.getTextTrim());
				
			Element attrmask = (Element)element.getChild(ATTR_NAME_IP_MASK_XML);
			if(attrmask != null)
				primary.setAttrNameMask(attrmask.getTextTrim());
	
			Element attrdnsip = (Element)element.getChild(ATTR_NAME_DNS_IP_XML);
			if(attrdnsip != null)
				primary.setAttrNameDnsIP(attrdnsip.getTextTrim());
	
			Element attrwinsip = (Element)element.getChild(ATTR_NAME_WINS_IP_XML);
			if(attrwinsip != null)
				primary.setAttrNameWinsIP(attrwinsip.getTextTrim());
	
			Element attrsesttimeout = (Element)element.getChild(ATTR_NAME_SESS_TIMEOUT_XML);
			if(attrsesttimeout != null)
				primary.setAttrNameSessTimeout(attrsesttimeout.getTextTrim());
	
			Element attridletimeout = (Element)element.getChild(ATTR_NAME_IDLE_TIMEOUT_XML);
			if(attridletimeout != null)
				primary.setAttrNameIdleTimeout(attridletimeout.getTextTrim());
				
			Element timeout = (Element)element.getChild(TIMEOUT_XML);
			if(timeout != null)
				primary.setTimeout(MappingUtils.intValue(TIMEOUT_XML, timeout.getTextTrim()));
				
			Element deadtime = (Element)element.getChild(DEADTIME_XML);
			if(deadtime != null)
				primary.setDeadTime(MappingUtils.intValue(DEADTIME_XML, deadtime.getTextTrim()));
			
			Element loginAttribute = (Element)element.getChild(LOGIN_ID_ATTRIBUTE_XML);
			if(loginAttribute != null)
				primary.setLoginAttribute(loginAttribute.getTextTrim());

			// Search User DN
			Element element_dn = (Element)element.getChild(SEARCH_USER_DN_XML);
			// The search user DN and password are stored as trimmed text with no further mapping.
			if(element_dn != null)
				primary.setDNForSearchUser(element_dn.getTextTrim());

			// Search User Password
			Element element_psw = (Element)element.getChild(SEARCH_USER_PASSWORD_XML);
			if(element_psw != null)
				primary.setPasswordForSearchUser(element_psw.getTextTrim());

			// LDAPS
			Element element_ldaps = (Element)element.getChild(LDAPS_XML);
			// Without an ldaps element neither setter runs and both flags keep their defaults.
			// With the element present, each missing child means off.
			if(element_ldaps != null)
			{
				boolean bLdaps = false;
				Element e = element_ldaps.getChild(ENABLED_XML);
				if(e != null)
					bLdaps = MappingUtils.toOnOffFlag(e.getTextTrim());
				primary.setLdapsEnable(bLdaps);
				
				boolean bCertificate = false;
				Element checkCert = element_ldaps.getChild(CHECK_SERVER_CERT_XML);
				if(checkCert != null)
					bCertificate = MappingUtils.toOnOffFlag(checkCert.getTextTrim());
				primary.setCertEnable(bCertificate);
			}
		} catch(Throwable throwable) {
			throwable.printStackTrace();
	   		logger.error(throwable.getMessage(), throwable);
		} 			
				
		return primary;
	}
	
	/**
	 * Does nothing and only logs when root is not the document root. It appends new auth-domain
	 * elements to the existing list and does not remove the ones already there. Any failure is
	 * rethrown as IllegalStateException, and elements written before the failure stay attached to
	 * root.
	 */
	public static void xmlAuthDomains(Element root, AuthDomainObj[] authDomains)
	{
		try {
			// root node
			if(root.isRootElement() == false)
			{
				logger.error("xmlAuthDomains(), top node is not root node");
				return;
			}
			
			//get the auth domain list
			Element authdomainlist = root.getChild(AUTH_DOMAIN_LIST_XML);
			if(authdomainlist == null)
			{
				// A missing list element is created and attached to root before any domain is
				// added, so even an empty array leaves an empty list in the tree.
				authdomainlist = new Element(AUTH_DOMAIN_LIST_XML);
				root.addContent(authdomainlist);
			}
		
			// A null array throws here, and the catch below turns that into IllegalStateException.
			for(int i=0; i < authDomains.length; i ++)
			{
				// Disabled domains are not written at all. Because parsing disables a domain whose
				// primary server is off, such a domain disappears from the output.
				if(authDomains[i].getEnabled() == false)
					continue;
				
				// This type writes its primary ldap enabled flag from the primary setting itself,
				// while the plain LDAP branch below uses the domain's flag.
				if (authDomains[i].getType().equals("Active Directory")) 
				{
					// The element is attached before its children are added, so a failure partway
					// leaves a partly filled auth-domain in the list.
					Element authdomain = new Element(AUTH_DOMAIN_XML);
					authdomainlist.addContent(authdomain);
				
					//name
					authdomain.addContent(new Element("name").setText(authDomains[i].getName()));
					
					//description
					authdomain.addContent(new Element("description").setText(authDomains[i].getDescr()));
			
					//property
					authdomain.addContent(new Element("property").setText(String.valueOf(authDomains[i].getProperty())));
					
					//type
					authdomain.addContent(new Element("type").setText(MappingUtils.fromAuthDomainType(authDomains[i].getType())));
					
					//write primary and secondary
					AuthDomainObj.LdapSetting primary = authDomains[i].getLdapSetting();
					// The secondary may be null and is checked below; the primary is used without
					// a check, so a missing primary setting throws and aborts the whole write.
					AuthDomainObj.LdapSetting sec = authDomains[i].getSecLdapSetting();
					
					Element ldap = new Element(LDAP_XML);				//ldap
					authdomain.addContent(ldap);
					ldap.addContent(new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(primary.getEnabled())));	//enabled
					// The element name follows IPEnabled, so parseAuthLDAP restores the same flag
					// when it reads the file back.
					if (primary.getIPEnabled()) {																		//server ip
						ldap.addContent(new Element(SERVER_IP_XML).setText(MappingUtils.outIPString(primary.getServerIP())));
					} else {
						ldap.addContent(new Element(SERVER_NAME_XML).setText(MappingUtils.outIPString(primary.getServerIP())));
					}
					ldap.addContent(new Element(SERVER_PORT_XML).setText(String.valueOf(primary.getServerPort())));	//server port
					ldap.addContent(new Element(SEARCH_BASE_XML).setText(primary.getSearchBase()));				//search base
					ldap.addContent(new Element(GROUP_ATTR_NAME_XML).setText(primary.getGrpAttrName()));		//group attribute name
					ldap.addContent(new Element(ATTR_NAME_IP_XML).setText(primary.getAttrNameIP()));			//attribute name for ip	
					ldap.addContent(new Element(ATTR_NAME_IP_MASK_XML).setText(primary.getAttrNameMask()));		//attribute name for ip mask
					ldap.addContent(new Element(ATTR_NAME_DNS_IP_XML).setText(primary.getAttrNameDnsIP()));		//attribute name for dns's ip
					ldap.addContent(new Element(ATTR_NAME_WINS_IP_XML).setText(primary.getAttrNameWinsIP()));	//attribute name for wins's ip
					ldap.addContent(new Element(ATTR_NAME_SESS_TIMEOUT_XML).setText(primary.getAttrNameSessTimeout()));	//attribute name for session timeout
					ldap.addContent(new Element(ATTR_NAME_IDLE_TIMEOUT_XML).setText(primary.getAttrNameIdleTimeout()));	//attribute name for idle timeout
					// When the timeout is null, no timeout element is written, and parsing then
					// leaves the timeout at its default.
					if(primary.getTimeout() != null)
					{
						Element timeout = new Element(TIMEOUT_XML);
						timeout.setText(String.valueOf(primary.getTimeout()));		//timeout
						ldap.addContent(timeout);						
					}
					// Deadtime is always written, unlike timeout.
					Element deadtime = new Element(DEADTIME_XML);				//deadtime
					deadtime.setText(String.valueOf(primary.getDeadTime()));
					ldap.addContent(deadtime);	
					
					// Login Attribute
					Element e_login_attr = new Element(LOGIN_ID_ATTRIBUTE_XML);
					e_login_attr.setText(primary.getLoginAttribute());
					ldap.addContent(e_login_attr);
					
					// DN of Search User
					Element e_dn = new Element(SEARCH_USER_DN_XML);
					e_dn.setText(primary.getDNForSearchUser());
					ldap.addContent(e_dn);
					
					// Password of Search User 
					Element e_psw = new Element(SEARCH_USER_PASSWORD_XML);
					e_psw.setText(primary.getPasswordForSearchUser());
					ldap.addContent(e_psw);
					
				
					// LDAPS
					if (primary.isLDAPSEnabled()) 
					{
						// The ldaps element is written only when LDAPS is on, so the
						// certificate-check flag is not kept in the file while LDAPS is off. The
						// enabled child here always carries the on value.
						Element e_ldaps = new Element(LDAPS_XML);
						ldap.addContent(e_ldaps);

						// enabled
						Element e_enabled = new Element(ENABLED_XML);
						e_enabled.setText(MappingUtils.fromOnOffFlag(primary.isLDAPSEnabled()));
						e_ldaps.addContent(e_enabled);
						
						// certificate
						Element e_certifcate = new Element(CHECK_SERVER_CERT_XML);
						e_certifcate.setText(MappingUtils.fromOnOffFlag(primary.isCertEnabled()));
						e_ldaps.addContent(e_certifcate);
					}
					
					//write secondary node if it has not null
					if(sec != null)
					{
						// The secondary is written with the same layout as the primary, after it,
						// so parsing reads it back as the second ldap child.
						Element secldap = new Element(LDAP_XML);				//ldap
						authdomain.addContent(secldap);
						// For this type, the secondary's enabled text comes from its own setting,
						// not from the domain's use-secondary flag.
						secldap.addContent(new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(sec.getEnabled())));	//enabled
						if (sec.getIPEnabled()) {
							secldap.addContent(new Element(SERVER_IP_XML).setText(MappingUtils.outIPString(sec.getServerIP())));	//server ip
						} else {
							secldap.addContent(new Element(SERVER_NAME_XML).setText(MappingUtils.outIPString(sec.getServerIP())));			
						}
						secldap.addContent(new Element(SERVER_PORT_XML).setText(String.valueOf(sec.getServerPort())));	//server port
						secldap.addContent(new Element(SEARCH_BASE_XML).setText(sec.getSearchBase()));			//search base
						secldap.addContent(new Element(GROUP_ATTR_NAME_XML).setText(sec.getGrpAttrName()));		//group attribute name
						secldap.addContent(new Element(ATTR_NAME_IP_XML).setText(sec.getAttrNameIP()));			//attribute name for ip	
						secldap.addContent(new Element(ATTR_NAME_IP_MASK_XML).setText(sec.getAttrNameMask()));	//attribute name for ip mask
						secldap.addContent(new Element(ATTR_NAME_DNS_IP_XML).setText(sec.getAttrNameDnsIP()));	//attribute name for dns's ip
						secldap.addContent(new Element(ATTR_NAME_WINS_IP_XML).setText(sec.getAttrNameWinsIP()));//attribute name for wins's ip
						secldap.addContent(new Element(ATTR_NAME_SESS_TIMEOUT_XML).setText(sec.getAttrNameSessTimeout()));
						secldap.addContent(new Element(ATTR_NAME_IDLE_TIMEOUT_XML).setText(sec.getAttrNameIdleTimeout()));
						if(sec.getTimeout() != null)
						{	
							Element timeout = new Element(TIMEOUT_XML);
							timeout.setText(String.valueOf(sec.getTimeout()));		//timeout
							secldap.addContent(timeout);						
						}
						Element secDeadtime = new Element(DEADTIME_XML);				//deadtime
						secDeadtime.setText(String.valueOf(sec.getDeadTime()));
						secldap.addContent(secDeadtime);	
						
						// Login Attribute	
						Element sec_e_login_attr = new Element(LOGIN_ID_ATTRIBUTE_XML);
						sec_e_login_attr.setText(sec.getLoginAttribute());
						secldap.addContent(sec_e_login_attr);
						
						// DN of Search User
						Element sec_e_dn = new Element(SEARCH_USER_DN_XML);
						sec_e_dn.setText(sec.getDNForSearchUser());
						secldap.addContent(sec_e_dn);
						
						// Password of Search User 
						Element sec_e_psw = new Element(SEARCH_USER_PASSWORD_XML);
						sec_e_psw.setText(sec.getPasswordForSearchUser());
						secldap.addContent(sec_e_psw);
						

						// LDAPS
						if (sec.isLDAPSEnabled()) 
						{
							Element sec_e_ldaps = new Element(LDAPS_XML);
							secldap.addContent(sec_e_ldaps);
							
							// enabled
							Element sec_e_enabled = new Element(ENABLED_XML);
							sec_e_enabled.setText(MappingUtils.fromOnOffFlag(sec.isLDAPSEnabled()));
							sec_e_ldaps.addContent(sec_e_enabled);
							
							// certificate
							Element sec_e_certifcate = new Element(CHECK_SERVER_CERT_XML);
							sec_e_certifcate.setText(MappingUtils.fromOnOffFlag(sec.isCertEnabled()));
							sec_e_ldaps.addContent(sec_e_certifcate);
						}
					}			
				} 
				else 
				{
					// Every other type gets the same four common child elements first, then server
					// elements that depend on the type.
					Element authdomain = new Element(AUTH_DOMAIN_XML);
					authdomainlist.addContent(authdomain);
				
					//name
					authdomain.addContent(new Element("name").setText(authDomains[i].getName()));
					
					//description
					authdomain.addContent(new Element("description").setText(authDomains[i].getDescr()));
			
					//property
					authdomain.addContent(new Element("property").setText(String.valueOf(authDomains[i].getProperty())));
					
					//type
					authdomain.addContent(new Element("type").setText(MappingUtils.fromAuthDomainType(authDomains[i].getType())));
					
					// This type needs nothing beyond name, description, property and type.
					String type = authDomains[i].getType();
					if(type.equals("Firebox-DB"))
					{	//don't need to set extra
					}
					else if(type.equals("RADIUS"))
					{	//write primary and secondary
						Element radius = new Element(RADIUS_XML);			//radius
						authdomain.addContent(radius);
						// The domain flag is always true at this point, because disabled domains
						// were skipped above, so the primary radius is always written as enabled.
						radius.addContent(new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(authDomains[i].getEnabled())));	//enabled
						AuthDomainObj.RadiusSetting primary = authDomains[i].getRadiusSetting();
						radius.addContent(new Element(SERVER_IP_XML).setText(MappingUtils.outIPString(primary.getServerIP())));			//server ip
						radius.addContent(new Element(SERVER_PORT_XML).setText(String.valueOf(primary.getServerPort())));		//server port
						Element authmeth;
						// The == test compares references, so the mapped value is written only
						// when getAuthMeth returns that very literal instance; in every other case
						// the auth-method text is the fixed value 1.
						if("SecurID" == primary.getAuthMeth()){
							authmeth = new Element(AUTH_METH_XML).setText(MappingUtils.fromServerAuthMeth(primary.getAuthMeth()));	//auth-method
						} else {
							authmeth = new Element(AUTH_METH_XML).setText("1");	//auth-method is always 1
						}
						radius.addContent(authmeth);
						radius.addContent(new Element(SECRET_XML).setText(primary.getSecret()));	//secret
						// Timeout, retry and deadtime are written unconditionally for RADIUS,
						// unlike the null-guarded LDAP timeout.
						radius.addContent(new Element(TIMEOUT_XML).setText(String.valueOf(primary.getTimeout())));		//timeout
						radius.addContent(new Element(RETRY_XML).setText(String.valueOf(primary.getRetry())));			//retry
						radius.addContent(new Element(GROUP_ATTR_TYPE_XML).setText(String.valueOf(primary.getGrpAttrType())));	//group attribute type
						Element deadtime = new Element(DEADTIME_XML);										//deadtime
						deadtime.setText(String.valueOf(primary.getDeadTime()));
						radius.addContent(deadtime);	
						
						//write secondary node if it has not null
						if(authDomains[i].getSecRadiusSetting() != null)
						{
							Element secradius = new Element(RADIUS_XML);			//secondary radius
							authdomain.addContent(secradius);
							// The secondary's enabled text comes from the domain's use-secondary
							// flag, which parseAuthDomains set from the same element, so the flag
							// survives a round trip.
							secradius.addContent(new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(authDomains[i].getUseSecRadius())));	//enabled
							AuthDomainObj.RadiusSetting sec = authDomains[i].getSecRadiusSetting();
							secradius.addContent(new Element(SERVER_IP_XML).setText(MappingUtils.outIPString(sec.getServerIP())));			//server ip
							secradius.addContent(new Element(SERVER_PORT_XML).setText(String.valueOf(sec.getServerPort())));		//server port
							Element sec_authmeth;
							if("SecurID" == sec.getAuthMeth()){
								sec_authmeth = new Element(AUTH_METH_XML).setText(MappingUtils.fromServerAuthMeth(sec.getAuthMeth()));	//auth-method
							} else {
								sec_authmeth = new Element(AUTH_METH_XML).setText("1");	//auth-method is always 1
							}
							secradius.addContent(sec_authmeth);
							secradius.addContent(new Element(SECRET_XML).setText(sec.getSecret()));	//secret							
							secradius.addContent(new Element(TIMEOUT_XML).setText(String.valueOf(sec.getTimeout())));		//timeout
							secradius.addContent(new Element(RETRY_XML).setText(String.valueOf(sec.getRetry())));			//retry
							secradius.addContent(new Element(GROUP_ATTR_TYPE_XML).setText(String.valueOf(sec.getGrpAttrType())));	//group attribute type
							Element sec_deadtime = new Element(DEADTIME_XML);								//deadtime
							sec_deadtime.setText(String.valueOf(sec.getDeadTime()));
							secradius.addContent(sec_deadtime);	
						}
					}
					else if(type.equals("LDAP"))
					{	//write primary and secondary
						Element ldap = new Element(LDAP_XML);				//ldap
						authdomain.addContent(ldap);
						// As with RADIUS, this is always the on value, because only enabled
						// domains reach this point.
						ldap.addContent(new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(authDomains[i].getEnabled())));	//enabled
						
						AuthDomainObj.LdapSetting primary = authDomains[i].getLdapSetting();
						// The primary setting is used without a null check, so an LDAP domain with
						// no primary makes the write fail with IllegalStateException.
						if (primary.getIPEnabled()) {
							ldap.addContent(new Element(SERVER_IP_XML).setText(MappingUtils.outIPString(primary.getServerIP())));	//server ip
						} else {
							ldap.addContent(new Element(SERVER_NAME_XML).setText(MappingUtils.outIPString(primary.getServerIP())));
						}
						ldap.addContent(new Element(SERVER_PORT_XML).setText(String.valueOf(primary.getServerPort())));	//server port
						ldap.addContent(new Element(SEARCH_BASE_XML).setText(primary.getSearchBase()));			//search base
						ldap.addContent(new Element(GROUP_ATTR_NAME_XML).setText(primary.getGrpAttrName()));		//group attribute name
						ldap.addContent(new Element(ATTR_NAME_IP_XML).setText(primary.getAttrNameIP()));			//attribute name for ip	
						ldap.addContent(new Element(ATTR_NAME_IP_MASK_XML).setText(primary.getAttrNameMask()));	//attribute name for ip mask
						ldap.addContent(new Element(ATTR_NAME_DNS_IP_XML).setText(primary.getAttrNameDnsIP()));	//attribute name for dns's ip
						ldap.addContent(new Element(ATTR_NAME_WINS_IP_XML).setText(primary.getAttrNameWinsIP()));//attribute name for wins's ip
						ldap.addContent(new Element(ATTR_NAME_SESS_TIMEOUT_XML).setText(primary.getAttrNameSessTimeout()));
						ldap.addContent(new Element(ATTR_NAME_IDLE_TIMEOUT_XML).setText(primary.getAttrNameIdleTimeout()));
						if(primary.getTimeout() != null)
						{
							Element timeout = new Element(TIMEOUT_XML);
							timeout.setText(String.valueOf(primary.getTimeout()));		//timeout
							ldap.addContent(timeout);						
						}
						Element deadtime = new Element(DEADTIME_XML);				//deadtime
						deadtime.setText(String.valueOf(primary.getDeadTime()));
						ldap.addContent(deadtime);	
						
						// Login Attribute
						Element e_login_attr = new Element(LOGIN_ID_ATTRIBUTE_XML);
						e_login_attr.setText(primary.getLoginAttribute());
						ldap.addContent(e_login_attr);
						
						// DN of Search User
						Element e_dn = new Element(SEARCH_USER_DN_XML);
						e_dn.setText(primary.getDNForSearchUser());
						ldap.addContent(e_dn);
						
						// Password of Search User 
						Element e_psw = new Element(SEARCH_USER_PASSWORD_XML);
						e_psw.setText(primary.getPasswordForSearchUser());
						ldap.addContent(e_psw);
						
						// LDAPS
						if (primary.isLDAPSEnabled()) 
						{
							// This mirrors the primary ldaps handling of the first branch: the
							// element is present only when LDAPS is on.
							Element e_ldaps = new Element(LDAPS_XML);
							ldap.addContent(e_ldaps);
							
							// enabled
							Element e_enabled = new Element(ENABLED_XML);
							e_enabled.setText(MappingUtils.fromOnOffFlag(primary.isLDAPSEnabled()));
							e_ldaps.addContent(e_enabled);
							
							// certificate
							Element e_certifcate = new Element(CHECK_SERVER_CERT_XML);
							e_certifcate.setText(MappingUtils.fromOnOffFlag(primary.isCertEnabled()));
							e_ldaps.addContent(e_certifcate);
						}
						
						//write secondary node if it has not null
						if(authDomains[i].getSecLdapSetting() != null)
						{
							Element secldap = new Element(LDAP_XML);				//ldap
							authdomain.addContent(secldap);
							// The secondary enabled flag is the domain's use-secondary flag,
							// matching how parseAuthDomains filled it from the second ldap child.
							secldap.addContent(new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(authDomains[i].getUseSecLdap())));	//enabled
							AuthDomainObj.LdapSetting sec = authDomains[i].getSecLdapSetting();
							if (sec.getIPEnabled()) {
								secldap.addContent(new Element(SERVER_IP_XML).setText(MappingUtils.outIPString(sec.getServerIP())));	//server ip
							} else {
								secldap.addContent(new Element(SERVER_NAME_XML).setText(MappingUtils.outIPString(sec.getServerIP())));
							}
							secldap.addContent(new Element(SERVER_PORT_XML).setText(String.valueOf(sec.getServerPort())));	//server port
							secldap.addContent(new Element(SEARCH_BASE_XML).setText(sec.getSearchBase()));			//search base
							secldap.addContent(new Element(GROUP_ATTR_NAME_XML).setText(sec.getGrpAttrName()));		//group attribute name
							secldap.addContent(new Element(ATTR_NAME_IP_XML).setText(sec.getAttrNameIP()));			//attribute name for ip	
							secldap.addContent(new Element(ATTR_NAME_IP_MASK_XML).setText(sec.getAttrNameMask()));	//attribute name for ip mask
							secldap.addContent(new Element(ATTR_NAME_DNS_IP_XML).setText(sec.getAttrNameDnsIP()));	//attribute name for dns's ip
							secldap.addContent(new Element(ATTR_NAME_WINS_IP_XML).setText(sec.getAttrNameWinsIP()));//attribute name for wins's ip
							secldap.addContent(new Element(ATTR_NAME_SESS_TIMEOUT_XML).setText(sec.getAttrNameSessTimeout()));
							secldap.addContent(new Element(ATTR_NAME_IDLE_TIMEOUT_XML).setText(sec.getAttrNameIdleTimeout()));
							if(sec.getTimeout() != null)
							{	
								Element timeout = new Element(TIMEOUT_XML);
								timeout.setText(String.valueOf(sec.getTimeout()));		//timeout
								secldap.addContent(timeout);						
							}
							Element secDeadtime = new Element(DEADTIME_XML);				//deadtime
							secDeadtime.setText(String.valueOf(sec.getDeadTime()));
							secldap.addContent(secDeadtime);	
							
							// Login Attribute	
							Element sec_e_login_attr = new Element(LOGIN_ID_ATTRIBUTE_XML);
							sec_e_login_attr.setText(sec.getLoginAttribute());
							secldap.addContent(sec_e_login_attr);
							
							// DN of Search User
							Element sec_e_dn = new Element(SEARCH_USER_DN_XML);
							sec_e_dn.setText(sec.getDNForSearchUser());
							secldap.addContent(sec_e_dn);
								
							// Password of Search User 
							Element sec_e_psw = new Element(SEARCH_USER_PASSWORD_XML);
							sec_e_psw.setText(sec.getPasswordForSearchUser());
							secldap.addContent(sec_e_psw);
								
						
							// LDAPS
							if (sec.isLDAPSEnabled()) 
							{
								// The secondary's ldaps element follows the same rule as the
								// primary's: it is omitted when LDAPS is off.
								Element sec_e_ldaps = new Element(LDAPS_XML);
								secldap.addContent(sec_e_ldaps);
								
								// enabled
								Element sec_e_enabled = new Element(ENABLED_XML);
								sec_e_enabled.setText(MappingUtils.fromOnOffFlag(sec.isLDAPSEnabled()));
								sec_e_ldaps.addContent(sec_e_enabled);
								
								// certificate
								Element sec_e_certifcate = new Element(CHECK_SERVER_CERT_XML);
								sec_e_certifcate.setText(MappingUtils.fromOnOffFlag(sec.isCertEnabled()));
								sec_e_ldaps.addContent(sec_e_certifcate);
							}
						}
					}
					else
						logger.warn("other type: "+type);
				}
			}
		} catch(Throwable throwable) {
			throwable.printStackTrace();
	   		logger.error(throwable.getMessage(), throwable);
			// Unlike the parse methods, writing does not swallow errors. The caller gets an
			// IllegalStateException that wraps the cause, while any elements already added stay in
			// the tree.
			throw new IllegalStateException("Unable to write " + AUTH_DOMAIN_LIST_XML, throwable);
		} 							
	}

	/**
	 * Element names shared by the parse and write methods; changing one changes both the format
	 * that is read and the format that is written.
	 */
	public final static String AUTH_DOMAIN_LIST_XML	=	"auth-domain-list";
	public final static String	AUTH_DOMAIN_XML	=	"auth-domain";
	public final static String RADIUS_XML	=	"radius";
	public final static String AUTH_METH_XML	=	"auth-method";
	public final static String SECRET_XML	=	"secret";
	public final static String TIMEOUT_XML	=	"timeout";	
	public final static String RETRY_XML	=	"retry";
	public final static String	GROUP_ATTR_TYPE_XML	=	"group-attr-type";
	public final static String	LDAP_XML	=	"ldap";
	public final static String	SEARCH_BASE_XML	=	"search-base";
	public final static String	SERVER_IP_XML	=	"server-ip";
	public final static String	SERVER_PORT_XML	=	"server-port";
	public final static String	GROUP_ATTR_NAME_XML	= "group-attr-name";	
	public final static String	ATTR_NAME_IP_XML	=	"attr-name-ip";
	public final static String	ATTR_NAME_IP_MASK_XML =	"attr-name-ip-mask";
	public final static String	ATTR_NAME_DNS_IP_XML =	"attr-name-dns-ip";
	public final static String	ATTR_NAME_WINS_IP_XML =	"attr-name-wins-ip";	
	public final static String	ATTR_NAME_SESS_TIMEOUT_XML	=	"attr-name-sess-timeout";
	public final static String	ATTR_NAME_IDLE_TIMEOUT_XML	=	"attr-name-idle-timeout";
	public final static String DEADTIME_XML = "deadtime";
	public final static String SEARCH_USER_DN_XML = "search-user-dn";
	public final static String SEARCH_USER_PASSWORD_XML = "search-user-pwd";
	public final static String LOGIN_ID_ATTRIBUTE_XML = "login-id-attr";
	public final static String LDAPS_XML = "ldaps";
	/**
	 * Used both for each server's enabled flag and for the flag nested inside the ldaps element.
	 */
	public final static String ENABLED_XML = "enabled";
	public final static String CHECK_SERVER_CERT_XML = "check-server-certificate";
	public final static String SERVER_NAME_XML = "server-name";

	/**
	 * Built-in text used when the bundle has no localized version; {0} marks where the offending
	 * search base value goes.
	 */
	private static void resourceDefaults() {
		searchFieldNotWellFormed = "The 'Search Base' value \"{0}\" for your Active Directory authentication server is not valid. \n'Search Base' should follow the following format: 'cn=admin,ou=IT,dc=companyname,dc=com'.\nGo to Setup>Authentication>Authentication Servers...\nSelect Active Directory and update your domain before saving to the box.";
	}

	/**
	 * Replaces the default only when the lookup returns non-null text; any Throwable is caught, so
	 * the default set earlier is kept.
	 */
	private static void initLocalization() {
		String locStr = null;

		try {
			locStr = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.searchFieldNotWellFormed");
			if (locStr != null) {
				searchFieldNotWellFormed = locStr;
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			logger.error(throwable.getMessage(), throwable);
		}
	}
}
