/*
 * Converts per-service settings between a JDOM configuration tree and ServiceAdditionalInfoObj
 * arrays: a service name, whether it is built in, whether it is a proxy service, and for proxy
 * services a proxy type. Entries live in a service-additional-info-list under policy-view/ui-pm.
 * The parser reads that layout and the writer creates it, adding the parent elements if they are
 * missing. The proxy-type element is read or written only when the proxy-service flag is true.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ServiceAdditionalInfo {
	static Logger logger = Logger.getLogger(ServiceAdditionalInfo.class);
	
	//ServiceAdditionalInfo
	public static final String SERVICE_ADDITIONAL_INFO_LIST_XML = "service-additional-info-list";
	public static final String SERVICE_ADDITIONAL_INFO_XML = "service-additional-info";
	public static final String SERVICE_XML = "service";
	public static final String BUILTIN_SERVICE_XML = "builtin-service";
	public static final String PROXY_SERVICE_XML = "proxy-service";
	public static final String PROXY_TYPE_XML = "proxy-type";
	
	/**
	 * Returns null when the element is not the root or lacks policy-view or ui-pm, and an empty
	 * array when the list is absent. Entries with a missing or empty service name are logged and
	 * skipped.
	 */
	public static ServiceAdditionalInfoObj[] parseServiceAdditionalInfo(Element rootElem) {
		ArrayList entries = new ArrayList();
		try {
			if (rootElem.isRootElement() == false) {
				logger.error("parseServiceAdditionalInfo(), rootElem is not root node");
				return null;
			}
			ServiceAdditionalInfoObj tmpEntry = null;
			Element policyViewElem = rootElem.getChild("policy-view");
			if (policyViewElem == null) return null;
			Element uiPmElem = policyViewElem.getChild("ui-pm");
			if (uiPmElem == null) return null;
			Element serviceAdditionalInfoListElem = uiPmElem.getChild(SERVICE_ADDITIONAL_INFO_LIST_XML);
			if (serviceAdditionalInfoListElem != null) {
				List ServiceAdditionalInfoElemList = serviceAdditionalInfoListElem.getChildren(SERVICE_ADDITIONAL_INFO_XML);
				Iterator iter = ServiceAdditionalInfoElemList.iterator();
				while (iter.hasNext()) {
					Element serviceAdditionalInfoElem = (Element) iter.next();
					//1. service
					String service = null; //required
					Element serviceNameElem = serviceAdditionalInfoElem.getChild(SERVICE_XML);
					if (serviceNameElem != null) service = serviceNameElem.getTextTrim();
					if (service == null || service.equals("")) {
						logger.error("parseServiceAdditionalInfo(), no name info");
						continue;
					}
					// The object is added before its flags are set; the list holds the same
					// reference, so the setters below still reach the returned entry. If one of
					// them throws, the entry stays in the list and the loop ends in the catch.
					tmpEntry = new ServiceAdditionalInfoObj(service);
					entries.add(tmpEntry);
					
					//2. buildInService
					Element builtinElem = serviceAdditionalInfoElem.getChild(BUILTIN_SERVICE_XML);
					// An absent builtin-service or proxy-service element leaves whatever value the
					// ServiceAdditionalInfoObj constructor set.
					if (builtinElem != null) tmpEntry.setBuiltInService(MappingUtils.booleanValue(builtinElem.getTextTrim()));
					
					//3. proxyService
					Element proxyElem = serviceAdditionalInfoElem.getChild(PROXY_SERVICE_XML);
					if (proxyElem != null) tmpEntry.setProxyService(MappingUtils.booleanValue(proxyElem.getTextTrim()));
					
					// proxy-type is ignored unless isProxyService is true at this point, so a
					// proxy-type element on a non-proxy service is dropped.
					if (tmpEntry.isProxyService()) {
						Element proxyTypeElem = serviceAdditionalInfoElem.getChild(PROXY_TYPE_XML);
						if (proxyTypeElem != null) tmpEntry.setProxyType(proxyTypeElem.getTextTrim());						
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		ServiceAdditionalInfoObj[] ret = (ServiceAdditionalInfoObj[]) entries.toArray(new ServiceAdditionalInfoObj[0]);
		return ret;
	}
	
	/**
	 * Unlike xmlProxyServerCertificates there is no early return for an empty array, so an empty
	 * service-additional-info-list is still written. Each call appends a new list; a null array
	 * throws after the empty list was added and is only logged.
	 */
	public static void xmlServiceAdditionalInfo(Element root, ServiceAdditionalInfoObj[] objs) {
		try { 
			if (root.isRootElement() == false) {
				logger.error("xmlProxyServices(), top node is not root node");
				return;
			}
			
			Element policyViewElem = root.getChild("policy-view");
			if (policyViewElem == null) {
				policyViewElem = new Element("policy-view");
				root.addContent(policyViewElem);
			}
			
			Element uiPmElem = policyViewElem.getChild("ui-pm");
			if (uiPmElem == null) {
				uiPmElem = new Element("ui-pm");
				policyViewElem.addContent(uiPmElem);
			}
			
			Element serviceAdditionalInfoListElem = new Element(SERVICE_ADDITIONAL_INFO_LIST_XML);
			uiPmElem.addContent(serviceAdditionalInfoListElem);
			Element encElem = null;
			for (int i = 0; i < objs.length; i++) {
				encElem = new Element(SERVICE_ADDITIONAL_INFO_XML);
				serviceAdditionalInfoListElem.addContent(encElem);
				
				Element encElem2 = null;
				encElem2 = new Element(SERVICE_XML);
				encElem2.setText(objs[i].getService());
				encElem.addContent(encElem2);
				encElem2 = null;

				encElem2 = new Element(BUILTIN_SERVICE_XML);
				// Flags are written as the text true or false via String.valueOf, which is what
				// the parser later hands to MappingUtils.booleanValue.
				encElem2.setText(String.valueOf(objs[i].isBuiltInService()));
				encElem.addContent(encElem2);
				encElem2 = null;

				encElem2 = new Element(PROXY_SERVICE_XML);
				encElem2.setText(String.valueOf(objs[i].isProxyService()));
				encElem.addContent(encElem2);
				encElem2 = null;

				// Mirrors the parser, which reads proxy-type only for proxy services.
				if (objs[i].isProxyService()) {
					encElem2 = new Element(PROXY_TYPE_XML);
					encElem2.setText(objs[i].getProxyType());
					encElem.addContent(encElem2);
					encElem2 = null;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
