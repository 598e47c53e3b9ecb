package com.oblato.vpm.config.xml;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * <p>
 * Utilities that favors on Radius Configuration.
 */ 
public class RadiusConf {
	/**
	 * Moves the radius-conf-list element between the document root and callers as a whole, without
	 * looking inside it.
	 */
	static Logger logger = Logger.getLogger(RadiusConf.class);

	public final static String RADIUS_CONF_LIST_XML = "radius-conf-list";
	
	/**
	 * Retrieve the Radius Server Configuration list object.
	 * 
	 * @param rootNode the top-node of the XML.
	 * @return the Element of the <b>RADIUS_CONF_LIST_XML</b>,
	 *         <b>null</b> if cannot locate the tag or error can occurs.
	 */
	public static Element parseRadiusConfs(Element rootNode) {
		// Returns the live child from the document, not a copy, so edits to it change rootNode's
		// tree. Null also means rootNode is not the root.
		Element retNode = null;		
		try {
			if (!rootNode.isRootElement()) {
				logger.error("parseRadiusConfs(), top node is not root node");
				return null;
			}
			Element qrListNode = rootNode.getChild(RADIUS_CONF_LIST_XML);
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
	 * Update the Radius Server Configuration object into the XML.
	 * 
	 * @param rootNode the top-node of the XML.
	 * @param listNode the Element of the <b>RADIUS_CONF_LIST_XML</b>.
	 */
	public static void xmlRadiusConfs(Element rootNode, Element listNode) {
		try {
			if (!rootNode.isRootElement()) {
				logger.error("xmlRadiusConfs(), top node is not root node");
				return;
			}
			if (null != listNode) {
				// JDOM refuses to add an element that still has a parent, so it is detached first.
				// It ends up last under rootNode, and any other radius-conf-list there stays.
				listNode.detach();
				rootNode.addContent(listNode);
			}
			else if (null == rootNode.getChild(RADIUS_CONF_LIST_XML))
				rootNode.addContent(new Element(RADIUS_CONF_LIST_XML));
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}		
	}	
}
