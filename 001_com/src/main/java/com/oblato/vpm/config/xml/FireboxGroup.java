/*
 * Reads and writes user groups (FireboxGroupObj) under a user-group-list element of a JDOM
 * configuration root. The parser keeps each group with a non-empty name, together with its
 * description, property and member names, and derives the predefined flag from property. The
 * writer appends one user-group element per object, reusing an existing user-group-list if the
 * tree has one. Both methods need the document root and catch every Throwable, so failures are
 * logged rather than thrown.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.FireboxGroupObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class FireboxGroup {

	static Logger logger = Logger.getLogger(FireboxGroup.class);

	public static final String USER_GROUP_LIST_XML = "user-group-list";
	public static final String USER_GROUP_XML = "user-group";
	public static final String NAME_XML = "name";
	public static final String MEMBER_LIST_XML = "member-list";
	public static final String MEMBER_XML = "member";

	/**
	 * Parses the user groups below the root element.
	 * 
	 * @param rootElem
	 *            the root element of the configuration
	 * @return the parsed groups, or null if rootElem is not the root node
	 **/
	public static FireboxGroupObj[] parseFireboxGroups(Element rootElem) {
		// Groups are collected in document order; a Throwable stops the loop, but the groups
		// gathered so far are still returned.
		FireboxGroupObj fgObj;
		ArrayList fbGroups = new ArrayList();
		try {
			if (!rootElem.isRootElement()) {
				logger.error("parseFireboxGroups(), rootElem is not root node");
				return null;
			}

			// no user group list, there is no group, return size 0 array
			if (rootElem.getChild(USER_GROUP_LIST_XML) == null) {
				return new FireboxGroupObj[0];
			}
			Element userGroupListE = rootElem.getChild(USER_GROUP_LIST_XML);
			if (userGroupListE == null) {
				return new FireboxGroupObj[0];
			}
			List<Element> userGroupEList = userGroupListE
					.getChildren(USER_GROUP_XML);
			for (Element el : userGroupEList) {
				Element userGroupE = (Element) el;
				String name = null;
				Element nameElem = userGroupE.getChild(NAME_XML);
				if (nameElem != null) {
					name = nameElem.getTextTrim();
				}
				// A group with a missing or blank name is logged and skipped, so the result can be
				// shorter than the number of user-group elements.
				if (name == null || name.equals("")) {
					logger.error("parseFireboxGroups(), no name info");
					continue;
				}
				fgObj = new FireboxGroupObj(name);
				// The group is added before its other fields are read. If a later step throws, for
				// example Integer.parseInt on a property such as "0x4", the partly filled group
				// stays in the result and the remaining groups are lost.
				fbGroups.add(fgObj);
				// description
				Element descrE = userGroupE.getChild("description");
				if (descrE != null) {
					fgObj.setDescr(descrE.getTextTrim());
				}
				// property
				int property = 0;
				Element propE = userGroupE.getChild("property");
				if (propE != null) {
					property = Integer.parseInt(propE.getTextTrim());
				}
				fgObj.setProperty(property);
				// property bits 2, 4 and 8 mark a predefined group
				fgObj.setPredefined(false);
				// Example: property 12 has bit 4 set, so the second branch marks it predefined;
				// property 1 matches no branch and stays false.
				if ((property & 2) > 0) {
					fgObj.setPredefined(true);
				} else if ((property & 4) > 0) {
					fgObj.setPredefined(true);
				} else if ((property & 8) > 0) {
					fgObj.setPredefined(true);
				}
				// members
				Element memberListE = userGroupE.getChild(MEMBER_LIST_XML);
				if (memberListE != null) {
					List<Element> memberList = memberListE
							.getChildren(MEMBER_XML);
					for (Element element : memberList) {
						Element memberE = (Element) element;
						// The trimmed text of each member element is passed to addUser, empty text
						// included.
						fgObj.addUser(memberE.getTextTrim());
					}
				}
			}// userGroupEList

		} catch (Throwable te) {
			te.printStackTrace();
			logger.error(te.getMessage(), te);
		}
		return (FireboxGroupObj[]) fbGroups.toArray(new FireboxGroupObj[0]);
	}

	/**
	 * Writes the given groups into the user group list of the root element.
	 * 
	 * @param rootElem
	 *            the root element of the configuration
	 * @param groupObjs
	 *            the groups to write
	 */

	public static void xmlFireboxGroups(Element rootElem,
			FireboxGroupObj[] groupObjs) {
		// An existing user-group-list is reused and appended to, so groups already in the tree
		// remain, and writing the same array twice gives duplicate entries.
		try {
			if (!rootElem.isRootElement()) {
				logger.error("xmlFireboxGroups(), top node is not root node");
				return;
			}

			Element userGroupListE = rootElem.getChild(USER_GROUP_LIST_XML);
			if (userGroupListE == null) {
				userGroupListE = new Element(USER_GROUP_LIST_XML);
				rootElem.addContent(userGroupListE);
			}
			for (int i = 0; i < groupObjs.length; i++) {
				Element userGroupE = new Element(USER_GROUP_XML);
				userGroupListE.addContent(userGroupE);
				Element nameE = new Element(NAME_XML)
				.setText(groupObjs[i].getName());
				userGroupE.addContent(nameE);
				Element descrE = new Element("description")
				.setText(groupObjs[i].getDescr());
				userGroupE.addContent(descrE);
				Element propE = new Element("property")
				.setText(groupObjs[i].getProperty() + "");
				userGroupE.addContent(propE);
				String[] users = groupObjs[i].getUsers();
				// member-list is written only for a group with at least one user; the parser
				// treats a missing list as no members.
				if (users.length > 0) {
					Element memberListE = new Element(MEMBER_LIST_XML);
					userGroupE.addContent(memberListE);
					for (int j = 0; j < users.length; j++) {
						Element memberE = new Element(MEMBER_XML)
						.setText(users[j]);
						memberListE.addContent(memberE);
					}
				}
			}
		} catch (Throwable te) {
			te.printStackTrace();
			logger.error(te.getMessage(), te);
		}
	}
}
