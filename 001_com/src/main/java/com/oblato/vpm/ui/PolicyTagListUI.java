/*
 * Holds an ordered list of PolicyTagObj entries and renders them as plain text or as single-line
 * HTML. The factory resolves each tag name of a ServiceIconObj through
 * PolicyTagObj.getPolicyTagObj. It returns an empty list when either argument is null. Both
 * renderers separate entries with one space.
 */
package com.oblato.vpm.ui;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;

import java.util.Enumeration;
import java.util.Vector;

public class PolicyTagListUI {

	private final String SEP_CHAR = " ";

	private Vector<PolicyTagObj> tagList = new Vector<PolicyTagObj>();

	public static PolicyTagListUI getPolicyTagListUI(IPropertyManager propManager, ServiceIconObj logObj) {

		PolicyTagListUI tagListUI = new PolicyTagListUI();
		if (propManager == null || logObj == null) {
			return tagListUI;
		}

		Enumeration enumer = logObj.getPolicyTagListEnumer();
		while (enumer.hasMoreElements()) {
			String tagName = (String) enumer.nextElement();
			PolicyTagObj tagObj = PolicyTagObj.getPolicyTagObj(propManager, tagName);

			tagListUI.add(tagObj);
		}

		return tagListUI;
	}

	public void add(PolicyTagObj tagObj) {
		tagList.add(tagObj);
	}

	/**
	 * Returns the internal Vector itself, so changes made by a caller alter this list.
	 */
	public Vector<PolicyTagObj> getTagList() {
		return tagList;
	}

	/**
	 * builds an html string, with each tag in its own color
	 */
	public String toHtmlString() {

		StringBuffer sb = new StringBuffer();

		// To avoid line wrapping, set the "white-space" CSS property to "nowrap
		sb.append("<html><div style=\"white-space:nowrap\">");
		for (Enumeration enumer = tagList.elements(); enumer.hasMoreElements();) {
			PolicyTagObj tagObj = (PolicyTagObj) enumer.nextElement();
			// Identity check: only the EMPTY_TAG instance is skipped here, while toString() does
			// not skip it.
			if (tagObj == PolicyTagObj.EMPTY_TAG) {
				continue;
			}

			// Each tag becomes a font element colored by getHtmlColorStr() and holding its name;
			// the separating space sits inside the font element of the tag before it.
			sb.append("<font color=\"" + tagObj.getHtmlColorStr() + "\">");

			sb.append(tagObj.getName());

			// not last one
			if (enumer.hasMoreElements()) {
				// use the space delimiter.
				sb.append(SEP_CHAR);
			}

			sb.append("</font>");
		}
		sb.append("</html>");

		return sb.toString();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		for (Enumeration enumer = tagList.elements(); enumer.hasMoreElements();) {

			// Appends each element's own toString() text.
			sb.append(enumer.nextElement());

			// not last one
			if (enumer.hasMoreElements()) {
				// use the space delimiter.
				sb.append(SEP_CHAR);
			}
		}

		return sb.toString();

	}
}
