package com.oblato.vpm.config.xml;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * <p>
 * Utilities that favors on RAS users.
 */ 
public class RasUser {
	/**
	 * Moves the ras-user-list element between the document root and callers as a whole, without
	 * looking inside it.
	 */
	static Logger logger = Logger.getLogger(RasUser.class);

	public final static String RAS_USER_LIST_XML = "ras-user-list";
	
	/**
	 * Retrieve the RAS user list object.
	 * 
	 * @param rootNode the top-node of the XML.
	 * @return the Element of the <b>RAS_USER_LIST_XML</b>,
	 *         <b>null</b> if cannot locate the tag or error can occurs.
	 */
	public static Element parseRASUsers(Element rootNode) {
		// Returns the live child from the document, not a copy, so edits to it change rootNode's
		// tree. Null also means rootNode is not the root.
		Element retNode = null;		
		try {
			if (!rootNode.isRootElement()) {
				logger.error("parseRASUsers(), top node is not root node");
				return null;
			}
			Element qrListNode = rootNode.getChild(RAS_USER_LIST_XML);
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
	 * Update the RAS user list object into the XML.
	 * 
	 * @param rootNode the top-node of the XML.
	 * @param listNode the Element of the <b>RAS_USER_LIST_XML</b>.
	 */
	public static void xmlRASUsers(Element rootNode, Element listNode) {
		try {
			if (!rootNode.isRootElement()) {
				logger.error("xmlRASUsers(), top node is not root node");
				return;
			}
			if (null != listNode) {
				// JDOM refuses to add an element that still has a parent, so it is detached first.
				// It ends up last under rootNode, and another ras-user-list there stays.
				listNode.detach();
				rootNode.addContent(listNode);
			}
			else if (null == rootNode.getChild(RAS_USER_LIST_XML))
				rootNode.addContent(new Element(RAS_USER_LIST_XML));
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}		
	}	
}
