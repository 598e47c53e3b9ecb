/*
 * Carries the probe-list element from a parsed configuration into a written one without looking
 * inside it. parseProbes returns the element as read, and xmlProbes attaches a copy of it to the
 * new root. Both methods catch and log every Throwable, so a failure yields a document without
 * probes instead of stopping the caller.
 */
package com.oblato.vpm.config.xml;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Moves the probe-list element between the document root and the configuration as a whole,
 * without looking inside it.
 */
public class Probe {
	static Logger logger = Logger.getLogger(Probe.class);

	public final static String PROBE_LIST_XML = "probe-list";

	/**
	 * @return the probe-list element under the root, or null if there is none or rootNode is not
	 *         the root.
	 */
	public static Element parseProbes(Element rootNode) {
		try {
			// isRootElement is true only for an element whose parent is the Document, so child or
			// detached elements are refused.
			if (!rootNode.isRootElement()) {
				logger.error("parseProbes(), top node is not root node");
				return null;
			}
			// Returns the first probe-list child only.
			return rootNode.getChild(PROBE_LIST_XML);
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
		return null;
	}

	/**
	 * Puts the kept probe-list element under the root; without one, an empty probe-list is added
	 * unless the root already has one.
	 */
	public static void xmlProbes(Element rootNode, Element listNode) {
		try {
			if (!rootNode.isRootElement()) {
				logger.error("xmlProbes(), top node is not root node");
				return;
			}
			if (null != listNode) {
				// A kept element still belongs to the document it was read from.
				rootNode.addContent((Element) listNode.clone());
			}
			else if (null == rootNode.getChild(PROBE_LIST_XML))
				rootNode.addContent(new Element(PROBE_LIST_XML));
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}
}
