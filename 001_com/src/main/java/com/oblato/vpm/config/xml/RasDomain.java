package com.oblato.vpm.config.xml;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * <p>
 * Utilities that favors on RAS domains.
 */ 
public class RasDomain {
	/**
	 * Moves the ras-domain-item-list element between the document root and callers as a whole,
	 * without looking inside it.
	 */
	static Logger logger = Logger.getLogger(RasDomain.class);

	public final static String RAS_DOMAIN_ITEM_LIST_XML = "ras-domain-item-list";
	
	/**
	 * Retrieve the RAS domain list object.
	 * 
	 * @param rootNode the top-node of the XML.
	 * @return the Element of the <b>RAS_DOMAIN_ITEM_LIST_XML</b>,
	 *         <b>null</b> if cannot locate the tag or error can occurs.
	 */
	public static Element parseRASDomains(Element rootNode) {
		// Returns the live child from the document, not a copy, so changes to it change rootNode's
		// tree. Null also means rootNode is not the root.
		Element retNode = null;		
		try {
			if (!rootNode.isRootElement()) {
				logger.error("parseRASDomains(), top node is not root node");
				return null;
			}
			Element qrListNode = rootNode.getChild(RAS_DOMAIN_ITEM_LIST_XML);
			if (null != qrListNode)
				retNode = qrListNode;
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
		return retNode;
	} 

	/**
	 * Update the RAS domain list object into the XML.
	 * 
	 * @param rootNode the top-node of the XML.
	 * @param listNode the Element of the <b>RAS_DOMAIN_ITEM_LIST_XML</b>.
	 */
	public static void xmlRASDomains(Element rootNode, Element listNode) {
		try {
			if (!rootNode.isRootElement()) {
				logger.error("parseRASDomains(), top node is not root node");
				return;
			}
			if (null != listNode) {
				// JDOM refuses to add an element that still has a parent, so it is detached first.
				// It ends up last under rootNode, and any other list with this name stays.
				listNode.detach();
				rootNode.addContent(listNode);
			}
			else if (null == rootNode.getChild(RAS_DOMAIN_ITEM_LIST_XML))
				rootNode.addContent(new Element(RAS_DOMAIN_ITEM_LIST_XML));
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}		
	}	
}
