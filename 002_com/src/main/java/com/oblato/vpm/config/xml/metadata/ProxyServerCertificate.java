/*
 * Reads and writes proxy server certificate entries, each a filename and a display name, kept in a
 * proxy-server-cert-list under policy-view/ui-pm of a JDOM configuration tree.
 * parseProxyServerCertificates turns each proxy-server-cert element into a
 * ProxyServerCertificateObj, and xmlProxyServerCertificates writes such objects back in the same
 * element layout.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProxyServerCertificate {
	static Logger logger = Logger.getLogger(ProxyServerCertificate.class);
	
	//ProxyServer Certficate
	public static final String PROXY_SERVER_CERT_LIST_XML = "proxy-server-cert-list";
	public static final String PROXY_SERVER_CERT_XML = "proxy-server-cert";
	public static final String DISPLAY_NAME_XML = "display-name";
	public static final String FILENAME_XML = "filename";

	/**
	 * Returns null when the element is not the root or lacks policy-view or ui-pm, and an empty
	 * array when the certificate list is absent. A throwable stops the loop but keeps the entries
	 * already read.
	 */
	public static ProxyServerCertificateObj[] parseProxyServerCertificates(Element rootElem) {
		ArrayList entries = new ArrayList();
		try {
			if (rootElem.isRootElement() == false) {
				logger.error("parseProxyServerCertificates(), rootElem is not root node");
				return null;
			}
			ProxyServerCertificateObj tmpEntry = null;
			Element policyViewElem = rootElem.getChild("policy-view");
			if (policyViewElem == null) return null;
			Element uiPmElem = policyViewElem.getChild("ui-pm");
			if (uiPmElem == null) return null;
			Element ProxyServerCertListElem = uiPmElem.getChild(ProxyServerCertificate.PROXY_SERVER_CERT_LIST_XML);
			if (ProxyServerCertListElem != null) {
				List ProxyServerCertElemList = ProxyServerCertListElem.getChildren(ProxyServerCertificate.PROXY_SERVER_CERT_XML);
				Iterator iter = ProxyServerCertElemList.iterator();
				while (iter.hasNext()) {
					Element ProxyServerCertElem = (Element) iter.next();
					//1. name
					String name = null; //required
					// The filename element supplies the name passed to the constructor; an entry
					// without a non-empty filename is logged and skipped, while display-name is
					// optional and defaults to an empty string.
					Element nameElem = ProxyServerCertElem.getChild(ProxyServerCertificate.FILENAME_XML);
					if (nameElem != null) name = nameElem.getTextTrim();
					if (name == null || name.equals("")) {
						logger.error("parseProxyServerCertificates(), no filename info");
						continue;
					}
					
					//2. displayname
					String displayname = "";
					Element displaynameElem = ProxyServerCertElem.getChild(ProxyServerCertificate.DISPLAY_NAME_XML);
					if (displaynameElem != null) displayname = displaynameElem.getTextTrim();
					
					tmpEntry = new ProxyServerCertificateObj(name, displayname);
					entries.add(tmpEntry);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		ProxyServerCertificateObj[] ret = (ProxyServerCertificateObj[]) entries.toArray(new ProxyServerCertificateObj[0]);
		return ret;
	}
	
	public static void xmlProxyServerCertificates(Element root, ProxyServerCertificateObj[] objs) {
		try { 
            // An empty array returns before any element is created, so no empty list is written; a
            // null array throws here and is only logged.
            if (objs.length == 0) return;
            
			if (root.isRootElement() == false) {
				logger.error("xmlProxyServerCertificates(), top node is not root node");
				return;
			}
			
			// policy-view and ui-pm are reused when present and created otherwise, matching the
			// path the parser reads.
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
			
			// A new list element is appended on each call and an existing proxy-server-cert-list
			// is left in place, so writing twice into one tree leaves two lists, and getChild in
			// the parser reads only the first.
			Element ProxyServerCertListElem = new Element(ProxyServerCertificate.PROXY_SERVER_CERT_LIST_XML);
			uiPmElem.addContent(ProxyServerCertListElem);
			Element encElem = null;
			for (int i = 0; i < objs.length; i++) {
				encElem = new Element(ProxyServerCertificate.PROXY_SERVER_CERT_XML);
				ProxyServerCertListElem.addContent(encElem);
				
				Element encElem2 = null;
				encElem2 = new Element(ProxyServerCertificate.FILENAME_XML);
				encElem2.setText(objs[i].getName());
				encElem.addContent(encElem2);
				encElem2 = null;

				encElem2 = new Element(ProxyServerCertificate.DISPLAY_NAME_XML);
				encElem2.setText(objs[i].getDisplayName());
				encElem.addContent(encElem2);
				encElem2 = null;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
