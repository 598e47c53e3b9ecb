/*
 * Converts TLS profile settings in both directions between a JDOM config tree and arrays of
 * TLSProfileObj. parseTLSProfiles walks each tls-profile under tls-profile-list below the document
 * root and builds one object per named entry. It hands the sslfilter block to parseSSLFilter,
 * which fills the SSLFilterObj returned by the profile's getSSLFilter(). xmlTLSProfiles works the
 * other way: it appends one entry per object under the list element, reusing that element if
 * present or creating it, and xmlSSLFilter writes the nested filter. Both directions require
 * rootElem to be the document root, and both invert the allow-non-ssl flag, so a written profile
 * reads back with the same value.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Holds no instance state; every member is static, so parse and write calls need no setup or
 * ordering.
 */
public class TLSProfile {
	static Logger logger = Logger.getLogger(TLSProfile.class);
	
	/**
	 * Element names shared by the parse and write paths, so both sides of a round trip use the
	 * same tags.
	 */
	public static final String TLS_PROFILE_LIST_XML = "tls-profile-list";
	public static final String TLS_PROFILE_XML = "tls-profile";
	
	public static final String CA_ISSUERS_XML = "ca-issuers";
	
	// parses TLS profiles
	public static TLSProfileObj[] parseTLSProfiles(Element rootElem) {
		// Collects profiles as they are parsed; because it is returned after the catch block, an
		// exception mid-loop still yields the profiles gathered so far.
		ArrayList<TLSProfileObj> objList = new ArrayList<TLSProfileObj>();

		try {
			// A non-root element gives null, which callers can tell apart from the empty array
			// returned when the list element is absent.
			if (!rootElem.isRootElement()) {
				logger.warn("parseTLSProfiles(), rootElem is not root node");
				return null;
			}
			
			if (rootElem.getChild(TLS_PROFILE_LIST_XML)==null) {
				return new TLSProfileObj[0];
			}
			
			// getChildren(name) returns only direct children with that tag; the cast is needed
			// because JDOM returns a raw List.
			java.util.List<Element> tlsTlsProfileList = (List<Element>)rootElem.getChild(TLS_PROFILE_LIST_XML).getChildren(TLS_PROFILE_XML);
			
			Iterator<Element> iter = tlsTlsProfileList.iterator();
			
			// parse each element inside "tls-profile"
			while (iter.hasNext()) {
				Element tlsProfileElem = (Element) iter.next();
				
				// get name first
				String tlsname = null;
				String descr = "";
				int    prop = 0;
				int    lic_prop = 0;

				Element prop_elem = null;
				

				// The name is the only required field; the description, property and other
				// children all have defaults.
				Element elem = tlsProfileElem.getChild("name");
				
				if (elem != null) {
					tlsname = elem.getTextTrim();
				}
				
				// An entry with a missing or blank name is logged and skipped, and parsing
				// continues with the next entry.
				if ((tlsname == null) || (tlsname.equals(""))) {
					logger.error("parseTLSProfiles(), no name info");
					continue;
				}
				
				Element prop_elem1 = tlsProfileElem.getChild("description");
				if(prop_elem1 != null){
					descr = prop_elem1.getTextTrim();
				}
				
				// create a new object with "tls profile name"
				prop_elem = tlsProfileElem.getChild("property");
				if (prop_elem != null) {
					// Non-numeric text throws NumberFormatException, which the outer catch
					// handles; that ends the loop, so this entry and every later entry are dropped
					// while earlier ones are kept.
					prop = Integer.parseInt(prop_elem.getTextTrim());
				}
				
				boolean fips_flag = false;
				// The flag is true if any of bits 2, 4 or 8 is set. For example, prop=5 (binary
				// 101) gives 5&4=4, so true; prop=1 matches none, so false; prop=0 when the
				// element is absent, so false.
				fips_flag = ((prop & 2) > 0 ||
				                 (prop & 4) > 0 ||
				                 (prop & 8) > 0);
				TLSProfileObj newObj = new TLSProfileObj(tlsname, descr, fips_flag);

				newObj.setProperty(prop);				
				// The object is added before its remaining fields are set, so a later exception
				// leaves a partly filled profile in the result.
				objList.add(newObj);

				String typeAttr = "";
				elem = tlsProfileElem.getChild("proxy-type-attr");
				if (elem != null) {
					typeAttr = elem.getTextTrim();
				}
				// Always set; an absent element gives the empty string, not null.
				newObj.setTypeAttribute(typeAttr);
				

				// parse SSL filter if exists
				Element sslFilter = tlsProfileElem.getChild("sslfilter");
				if (sslFilter!=null){
					// Fills the existing filter object in place; nothing is returned or
					// reassigned.
					parseSSLFilter(sslFilter, newObj.getSSLFilter());
				}

				// Now look for the <OCSP> and <CA-ISSUERS> tags.

				// Handle OCSP related settings.
				Element ocspElement = tlsProfileElem.getChild("ocsp");
				if (ocspElement != null)
				{
					// Active
					elem = ocspElement.getChild("active");
					if (elem != null)
					{
						newObj.setOCSPActive(MappingUtils.toOCSPActiveValue(elem.getTextTrim()));
					}
					// Unknown status
					elem = ocspElement.getChild("unknown_handling");
					if (elem != null)
					{
						newObj.setOCSPUnknownHandling(MappingUtils.toOCSPUnknownHandlingValue(elem.getTextTrim()));
					}
				}

				// Handle "allow non-SSL" related settings.
				elem = tlsProfileElem.getChild("allow-non-ssl");
				if (elem != null)
					newObj.setAllowSSLCompliantTraffic(!MappingUtils.booleanValue(elem.getTextTrim()));
				
				// Handle CA Issuers value if present.
				elem = tlsProfileElem.getChild(CA_ISSUERS_XML);
				if (elem != null)
				{
					newObj.setCaIssuerActive(MappingUtils.booleanValue(elem.getTextTrim()));
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}

		return objList.toArray(new TLSProfileObj[0]);
	}
	
	/**
	 * Each child element is optional, and an absent one leaves the matching field on sslFilterObj
	 * untouched. The client and server blocks read the same nine children.
	 */
	private static void parseSSLFilter(Element sslFilterElem, SSLFilterObj sslFilterObj){
		if (sslFilterElem!=null){
			Element tmpElem = sslFilterElem.getChild("active");
			if (tmpElem!=null){
				sslFilterObj.setActive(MappingUtils.toSSLFilterActiveValue(tmpElem.getTextTrim()));
			}
			tmpElem = sslFilterElem.getChild("resign");
			if (tmpElem!=null){
				sslFilterObj.setResign(MappingUtils.toSSLFilterResignValue(tmpElem.getTextTrim()));
			}
			tmpElem = sslFilterElem.getChild("caFile");
			if (tmpElem!=null){
				sslFilterObj.setCaFile(tmpElem.getTextTrim());
			}
			tmpElem = sslFilterElem.getChild("caPath");
			if (tmpElem!=null){
				sslFilterObj.setCaPath(tmpElem.getTextTrim());
			}
			tmpElem = sslFilterElem.getChild("dhFile");
			if (tmpElem!=null){
				sslFilterObj.setDhFile(tmpElem.getTextTrim());
			}
			tmpElem = sslFilterElem.getChild("resignCertFile");
			if (tmpElem!=null){
				sslFilterObj.setResignCertFile(tmpElem.getTextTrim());
			}
			tmpElem = sslFilterElem.getChild("resignKeyFile");
			if (tmpElem!=null){
				sslFilterObj.setResignKeyFile(tmpElem.getTextTrim());
			}
			
			// client
			tmpElem = sslFilterElem.getChild("client");
			if (tmpElem!=null){
				Element ccElem = null;
				// A fresh config is created and attached before it is filled, so any client config
				// already on the filter object is replaced, even when the block has no children.
				SSLFilterObj.FilterConfigObj filterConfigObj = new SSLFilterObj.FilterConfigObj();
				sslFilterObj.setClient(filterConfigObj);
				ccElem = tmpElem.getChild("type");
				if (ccElem!=null){
					filterConfigObj.setType(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("auth");
				if (ccElem!=null){
					filterConfigObj.setAuth(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("dh");
				if (ccElem!=null){
					filterConfigObj.setDh(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("comp");
				if (ccElem!=null){
					filterConfigObj.setComp(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("reuse");
				if (ccElem!=null){
					filterConfigObj.setReuse(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("ecdhe");
				if (ccElem!=null){
					// ecdhe is the only child converted through getEcdheVal; the other children
					// are stored as trimmed text.
					filterConfigObj.setEcdhe(SSLFilterObj.getEcdheVal(ccElem.getTextTrim()));
				}
				ccElem = tmpElem.getChild("cert");
				if (ccElem!=null){
					filterConfigObj.setCert(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("key");
				if (ccElem!=null){
					filterConfigObj.setKey(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("ciphers");
				if (ccElem!=null){
					filterConfigObj.setCiphers(ccElem.getTextTrim());
				}
			}
			
			// server
			tmpElem = sslFilterElem.getChild("server");
			if (tmpElem!=null){
				Element ccElem = null;
				// Works like the client block: any existing server config is replaced by a new one
				// filled from this element.
				SSLFilterObj.FilterConfigObj filterConfigObj = new SSLFilterObj.FilterConfigObj();
				sslFilterObj.setServer(filterConfigObj);
				ccElem = tmpElem.getChild("type");
				if (ccElem!=null){
					filterConfigObj.setType(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("auth");
				if (ccElem!=null){
					filterConfigObj.setAuth(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("dh");
				if (ccElem!=null){
					filterConfigObj.setDh(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("comp");
				if (ccElem!=null){
					filterConfigObj.setComp(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("reuse");
				if (ccElem!=null){
					filterConfigObj.setReuse(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("ecdhe");
				if (ccElem!=null){
					filterConfigObj.setEcdhe(SSLFilterObj.getEcdheVal(ccElem.getTextTrim()));
				}
				ccElem = tmpElem.getChild("cert");
				if (ccElem!=null){
					filterConfigObj.setCert(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("key");
				if (ccElem!=null){
					filterConfigObj.setKey(ccElem.getTextTrim());
				}
				ccElem = tmpElem.getChild("ciphers");
				if (ccElem!=null){
					filterConfigObj.setCiphers(ccElem.getTextTrim());
				}
			}
		}		
	}

	// writes TLS profiles to xml
	public static void xmlTLSProfiles(Element rootElem,
			TLSProfileObj[] objList, boolean io_supported) {
		
		// On a non-root element nothing is written; the method only logs and returns.
		if (!rootElem.isRootElement()) {
			logger.warn("xmlTLSProfiles(), top node is not root node");
			return;
		}

		// A null or empty array writes nothing at all, not even an empty list element.
		if (objList==null || objList.length==0) {
			return ;
		}
		
		// Reusing an existing list element means new entries are appended, so calling this twice
		// on the same tree duplicates every profile.
		Element tmpElem = rootElem.getChild(TLS_PROFILE_LIST_XML);
		if (tmpElem==null){
			tmpElem = new Element(TLS_PROFILE_LIST_XML);
			rootElem.addContent(tmpElem);
		}
		
		for (int i = 0; i < objList.length; ++i) {
			TLSProfileObj obj = objList[i];
			
			Element itemElem = new Element(TLS_PROFILE_XML);
			tmpElem.addContent(itemElem);
			// Name and description are always written, even when their text is empty.
			itemElem.addContent(new Element("name").setText(obj.getName()));			
			itemElem.addContent(new Element("description").setText(obj.getDescr()));	

			// Written as a decimal string so that parseInt on the parse side reads it back as the
			// same bit mask.
			itemElem.addContent(new Element("property").setText(String.valueOf(obj.getProperty())));
			// property
			
			itemElem.addContent(new Element("proxy-type-attr").setText(obj.getTypeAttribute()));

			SSLFilterObj sslFilterObj = obj.getSSLFilter();
			if (sslFilterObj!=null){
				xmlSSLFilter(itemElem, sslFilterObj);
			}

			// The ocsp node is created only when at least one of its two values is non-null, and
			// each child is written only if its own value is set.
			if (obj.getOCSPActive() != null || obj.getOCSPUnknownHandling() != null)
			{
				Element policyNode = new Element("ocsp");
				itemElem.addContent(policyNode);
				if (obj.getOCSPActive() != null)
					policyNode.addContent(new Element("active").setText(MappingUtils.fromOCSPActiveValue(obj.getOCSPActive().booleanValue())));
				if (obj.getOCSPUnknownHandling() != null)
					policyNode.addContent(new Element("unknown_handling").setText(MappingUtils.fromOCSPUnknownHandlingValue(obj.getOCSPUnknownHandling().booleanValue())));
			}
			// Handle "allow non-SSl" related settings.
			if (obj.getAllowSSLCompliantTraffic() != null)
				itemElem.addContent(new Element("allow-non-ssl").setText(String.valueOf(!obj.getAllowSSLCompliantTraffic().booleanValue())));
			// ca-issuers is written only when io_supported is true, while the parse side reads it
			// whenever it is present.
			if (io_supported && obj.getCaIssuerActive() != null)
			{
				itemElem.addContent(new Element(CA_ISSUERS_XML).setText(String.valueOf(obj.getCaIssuerActive().booleanValue())));
			}
			
		}
	}
	
	/**
	 * active is always written; resign is written as one of two fixed tokens, and each file or
	 * path is written only when it is non-null.
	 */
	private static void xmlSSLFilter(Element tlsProgileElem, SSLFilterObj sslFilterObj){
		Element ret = new Element("sslfilter");
		tlsProgileElem.addContent(ret);
		
		ret.addContent(new Element("active").setText(MappingUtils.fromSSLFilterActiveValue(sslFilterObj.getActive())));
		if (sslFilterObj.getResign()!=null){
			if (sslFilterObj.getResign().booleanValue()){
				ret.addContent(new Element("resign").setText("SSL_RESIGN_YES"));
			} else {
				ret.addContent(new Element("resign").setText("SSL_RESIGN_NO"));
			}
		}
		if (sslFilterObj.getCaFile()!=null){
			ret.addContent(new Element("caFile").setText(sslFilterObj.getCaFile()));
		}
		if (sslFilterObj.getCaPath()!=null){
			ret.addContent(new Element("caPath").setText(sslFilterObj.getCaPath()));
		}
		if (sslFilterObj.getDhFile()!=null){
			ret.addContent(new Element("dhFile").setText(sslFilterObj.getDhFile()));
		}
		if (sslFilterObj.getResignCertFile()!=null){
			ret.addContent(new Element("resignCertFile").setText(sslFilterObj.getResignCertFile()));
		}
		if (sslFilterObj.getResignKeyFile()!=null){
			ret.addContent(new Element("resignKeyFile").setText(sslFilterObj.getResignKeyFile()));
		}
		
		// client config
		if (sslFilterObj.getClient()!=null && !sslFilterObj.getClient().isEmpty()){
			Element clientConfigElem = new Element("client");
			ret.addContent(clientConfigElem);
			SSLFilterObj.FilterConfigObj clientConfigObj = sslFilterObj.getClient(); 
			if (clientConfigObj.getType()!=null){
				clientConfigElem.addContent(new Element("type").setText(clientConfigObj.getType()));
			}
			if (clientConfigObj.getAuth()!=null){
				clientConfigElem.addContent(new Element("auth").setText(clientConfigObj.getAuth()));
			}
			if (clientConfigObj.getDh()!=null){
				clientConfigElem.addContent(new Element("dh").setText(clientConfigObj.getDh()));
			}
			if (clientConfigObj.getComp()!=null){
				clientConfigElem.addContent(new Element("comp").setText(clientConfigObj.getComp()));
			}
			if (clientConfigObj.getReuse()!=null){
				clientConfigElem.addContent(new Element("reuse").setText(clientConfigObj.getReuse()));
			}
			if (clientConfigObj.getEcdhe()!=null){
				clientConfigElem.addContent(new Element("ecdhe").setText(clientConfigObj.getEcdhe().toString()));
			}
			if (clientConfigObj.getCert()!=null){
				clientConfigElem.addContent(new Element("cert").setText(clientConfigObj.getCert()));
			}
			if (clientConfigObj.getKey()!=null){
				clientConfigElem.addContent(new Element("key").setText(clientConfigObj.getKey()));
			}
			if (clientConfigObj.getCiphers()!=null){
				clientConfigElem.addContent(new Element("ciphers").setText(clientConfigObj.getCiphers()));
			}
		}

		// server config
		if (sslFilterObj.getServer()!=null && !sslFilterObj.getServer().isEmpty()){
			Element serverConfigElem = new Element("server");
			ret.addContent(serverConfigElem);
			SSLFilterObj.FilterConfigObj serverConfigObj = sslFilterObj.getServer(); 
			if (serverConfigObj.getType()!=null){
				serverConfigElem.addContent(new Element("type").setText(serverConfigObj.getType()));
			}
			if (serverConfigObj.getAuth()!=null){
				serverConfigElem.addContent(new Element("auth").setText(serverConfigObj.getAuth()));
			}
			if (serverConfigObj.getDh()!=null){
				serverConfigElem.addContent(new Element("dh").setText(serverConfigObj.getDh()));
			}
			if (serverConfigObj.getComp()!=null){
				serverConfigElem.addContent(new Element("comp").setText(serverConfigObj.getComp()));
			}
			if (serverConfigObj.getReuse()!=null){
				serverConfigElem.addContent(new Element("reuse").setText(serverConfigObj.getReuse()));
			}
			if (serverConfigObj.getEcdhe()!=null){
				serverConfigElem.addContent(new Element("ecdhe").setText(serverConfigObj.getEcdhe().toString()));
			}
			if (serverConfigObj.getCert()!=null){
				serverConfigElem.addContent(new Element("cert").setText(serverConfigObj.getCert()));
			}
			if (serverConfigObj.getKey()!=null){
				serverConfigElem.addContent(new Element("key").setText(serverConfigObj.getKey()));
			}
			if (serverConfigObj.getCiphers()!=null){
				serverConfigElem.addContent(new Element("ciphers").setText(serverConfigObj.getCiphers()));
			}
		}
		
	}
}
