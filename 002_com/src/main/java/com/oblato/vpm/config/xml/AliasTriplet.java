/*
 * Reads and writes alias definitions in a JDOM configuration tree. parseAliases walks alias-list
 * and hands each alias element to parseAlias. parseAlias reads the name, description and property,
 * then passes each alias-member to parseAliasMember, which adds either a nested alias name string
 * or an AliasTripletMember to the same object. xmlAliases reverses this through xmlAlias, choosing
 * each member's type code from the member's runtime class.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class AliasTriplet {

	static Logger logger = Logger.getLogger(AliasTriplet.class);

	// XML Tags
	public static final String ALIAS_XML = "alias";

	public static final String ALIAS_LIST_XML = "alias-list";

	public static final String ALIAS_MEMBER_LIST_XML = "alias-member-list";

	public static final String ALIAS_MEMBER_XML = "alias-member";

	public static final String ALIAS_NAME_XML = "alias-name";

	public static final String ALIAS_MEMBER_TYPE_XML = "type";

	public static final String USER_XML = "user";

	public static final String ADDRESS_XML = "address";

	public static final String INTERFACE_XML = "interface";
	
	public static final String DEVICE_XML = "device";

	/**
	 * Values of an alias-member's type element; xmlAlias writes the literal text "1" and "2" to
	 * match them.
	 */
	public static final int MEMBER = 1;

	public static final int ALIAS = 2;

	// Parse XML
	public static AliasTripletObj[] parseAliases(Element root) {
		ArrayList aliases = new ArrayList();
		try {
			// A non-root element returns null, while a missing list returns an empty array.
			if (!root.isRootElement()) {
				logger.error("parseAliases(), top node is not root node");
				return null;
			}

			Element aliasList = root.getChild(ALIAS_LIST_XML);
			if (aliasList == null)
				return (AliasTripletObj[]) aliases.toArray(new AliasTripletObj[0]);

			// parse each ALIAS
			for (Iterator it = aliasList.getChildren(ALIAS_XML).iterator(); it.hasNext();) {
				// Aliases that parseAlias rejects, such as those with a wrong element name or a
				// blank name, come back null and are dropped.
				AliasTripletObj obj = parseAlias((Element) it.next());
				if (obj != null)
					aliases.add(obj);
			}

		} catch (Throwable e) {
			// A caught failure here is only printed, not logged, and the aliases collected so far
			// are still returned.
			e.printStackTrace();
		}

		return (AliasTripletObj[]) aliases.toArray(new AliasTripletObj[0]);
	}

	private static AliasTripletObj parseAlias(Element root) {
		AliasTripletObj obj = null;
		try {
			if (!root.getName().equals(ALIAS_XML)) {
				logger.error("parseAlias(), top node is not 'alias' node");
				return null;
			}

			// name
			String name = null;
			Element nameElement = root.getChild("name");
			if (nameElement != null)
				name = nameElement.getTextTrim();
			if (name == null || name.equals("")) {
				logger.error("parseAlias(), no name given");
				return null;
			}

			// description
			String descr = null;
			Element descrElement = root.getChild("description");
			if (descrElement != null)
				descr = descrElement.getTextTrim();

			// property
			int property = 0;
			Element propElement = root.getChild("property");
			if (propElement != null)
				property = Integer.parseInt(propElement.getTextTrim());
			// The custom flag is set if any of bits 2, 4, 8 or 0x80 is set. For example, 0x81
			// gives true, while 1 gives false.
			boolean b = ((property & 2) > 0) || ((property & 4) > 0)
					|| ((property & 8) > 0) || ((property & 0x80) > 0);

			// construct alias
			obj = new AliasTripletObj("alias", name, descr, b);
			obj.setProperty(property);

			// alias-member-list (optional)
			Element memberListElement = root.getChild(ALIAS_MEMBER_LIST_XML);
			if (memberListElement != null) {
				// parse each alias-member
				for (Iterator it = memberListElement.getChildren(ALIAS_MEMBER_XML).iterator(); it.hasNext();) {
					// parseAliasMember catches its own failures, so one bad member is skipped
					// without losing the alias.
					parseAliasMember((Element) it.next(), obj);
				}
			}

		} catch (Throwable e) {
			// A failure after the object is built returns it as parsed so far; a failure before
			// that returns null.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return obj;
	}

	private static void parseAliasMember(Element root, AliasTripletObj obj) {
		try {
			if (!root.getName().equals(ALIAS_MEMBER_XML)) {
				logger.error("parseAliasMember(), top node is not 'alias-member' node");
				return;
			}

			// type, alias or member
			Element typeElement = root.getChild(ALIAS_MEMBER_TYPE_XML);
			if (typeElement != null) {
				// A member without a type element is ignored silently. Non-numeric text throws,
				// and the catch below skips only this member.
				int memberType = Integer.parseInt(typeElement.getTextTrim());
				// alias
				if (memberType == ALIAS) {
					Element aliasNameElement = root.getChild(ALIAS_NAME_XML);
					// A nested alias is stored as its plain name string, which xmlAlias later
					// recognizes by not being an AliasTripletMember.
					if (aliasNameElement != null && !aliasNameElement.getTextTrim().equals(""))
						obj.addMember(aliasNameElement.getTextTrim());
					else
						logger.error("empty alias name");

				} else if (memberType == MEMBER) {
					// member user, address & interface
					AliasTripletMember member = new AliasTripletMember();

					// A missing user, address or interface is logged, but the member is still
					// added with that field unset. Device is optional and is not logged when
					// absent.
					Element group = root.getChild(USER_XML);
					if (group != null)
						member.setUser(group.getTextTrim());
					else
						logger.error("alias member is missing a user group");
					group = root.getChild(ADDRESS_XML);

					if (group != null)
						member.setAddress(group.getTextTrim());
					else
						logger.error("alias member is missing an address group");
					group = root.getChild(INTERFACE_XML);

					if (group != null)
						member.setIface(group.getTextTrim());
					else
						logger.error("alias member is missing an interface group");

					group = root.getChild(DEVICE_XML);
					if (group != null) {
						member.setDevice(group.getTextTrim());
					}
					
					obj.addMember(member);

				} else
					logger.error("unknown alias member type: " + memberType);
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	// Construct XML doc
	public static void xmlAliases(Element root,
			AliasTripletObj[] aliasArray, VPMPropertyManager mgr) {
		try {
			if (!root.isRootElement()) {
				logger.warn("xmlAliases(), top node is not root node");
				return;
			}

			// An existing alias-list is reused, so aliases are appended to its current content.
			Element aliasList = root.getChild(ALIAS_LIST_XML);
			if (aliasList == null) {
				aliasList = new Element(ALIAS_LIST_XML);
				root.addContent(aliasList);
			}

			// the Microsoft365 alias is written only when the manager allows it
			for (int i = 0; i < aliasArray.length; i++) {
				if (aliasArray[i].getName().equals(
						"Microsoft365")
						&& !mgr.getWriteMicrosoft365AliasFlag()) {

					continue;
				}
				xmlAlias(aliasList, aliasArray[i]);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Does nothing for a null alias or parent. Otherwise it appends the alias element before
	 * filling it, so a later failure leaves a partly written alias in the tree.
	 */
	private static void xmlAlias(Element elem, AliasTripletObj obj) {
		try {
			if (obj == null || elem == null)
				return;

			Element aliasElem = new Element(ALIAS_XML);
			elem.addContent(aliasElem);

			// name
			aliasElem.addContent(new Element("name")
					.setText(obj.getName()));

			// description
			aliasElem.addContent(new Element("description")
					.setText(obj.getDescr()));

			// property
			aliasElem.addContent(new Element("property")
					.setText("" + obj.getProperty()));

			// no member, return
			if (obj.getMembers().size() == 0)
				return;

			// alias-member-list
			Element memberListElem = new Element(ALIAS_MEMBER_LIST_XML);
			// An alias with no members gets no alias-member-list, which the parser also treats as
			// optional.
			aliasElem.addContent(memberListElem);

			// alias-member
			Element memberElementElem = null;
			for (Iterator it = obj.getMembers().iterator(); it.hasNext();) {
				memberElementElem = new Element(ALIAS_MEMBER_XML);
				memberListElem.addContent(memberElementElem);

				// Any member that is not an AliasTripletMember is cast to String. Any other class
				// would throw, and the catch would stop this alias's remaining members.
				Object memberObj = it.next();
				// member
				if (memberObj instanceof AliasTripletMember) {
					AliasTripletMember tripletMember = (AliasTripletMember) memberObj;
					memberElementElem.addContent(new Element(
							ALIAS_MEMBER_TYPE_XML).setText("1"));
					memberElementElem.addContent(new Element(USER_XML)
							.setText(tripletMember.getUser()));
					memberElementElem.addContent(new Element(ADDRESS_XML)
							.setText(tripletMember.getAddress()));
					memberElementElem.addContent(new Element(INTERFACE_XML)
							.setText(tripletMember.getIface()));
					// Device is written only when non-null and non-empty, whereas user, address
					// and interface are always written.
					if (tripletMember.getDevice() != null
							&& !"".equals(tripletMember.getDevice())) {
						memberElementElem.addContent(new Element(DEVICE_XML)
								.setText(tripletMember.getDevice()));
					}

				} else {
					// alias
					memberElementElem.addContent(new Element(
							ALIAS_MEMBER_TYPE_XML).setText("2"));
					memberElementElem.addContent(new Element(ALIAS_NAME_XML)
							.setText((String) memberObj));
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

}
