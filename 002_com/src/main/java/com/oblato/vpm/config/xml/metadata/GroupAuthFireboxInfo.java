/*
 * Reads and writes group entries, each a group name with a list of firebox-user strings, held
 * under policy-view/ui-pm/group-auth-info-list of a document's root element. Parsing walks that
 * path and builds one GroupAuthFireboxInfoObj for each entry that has a non-empty group-name.
 * Writing creates policy-view and ui-pm when they are missing and then appends a new list. Both
 * methods require rootElem to be the document root and log any Throwable instead of throwing.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.data.fromto.GroupAuthFireboxInfoObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class GroupAuthFireboxInfo {

    static Logger logger = Logger.getLogger(GroupAuthFireboxInfo.class);

    public static final String GROUP_AUTH_FIREBOX_INFO_LIST_XML = "group-auth-info-list";
    public static final String GROUP_AUTH_FIREBOX_INFO_XML = "group-auth-info";
    public static final String GROUP_NAME_XML = "group-name";
    public static final String FIREBOX_USER_LIST_XML = "firebox-user-list";
    public static final String FIREBOX_USER_XML = "firebox-user";

    /**
     * Returns null when rootElem is not the root or when policy-view or ui-pm is missing, but an
     * empty array when only the list tag is missing. If a Throwable is caught mid-way, the entries
     * gathered so far are returned.
     */
    public static GroupAuthFireboxInfoObj[] parseGroupAuthFireboxInfo(Element rootElem) {

        ArrayList<GroupAuthFireboxInfoObj> list = new ArrayList<GroupAuthFireboxInfoObj>();

        try {

            if(!rootElem.isRootElement()) {
                logger.error("parseGroupAuthFireboxInfo(), rootElem is not root node");
                return null;
            }

            Element tempElem;

            // <policy-view>
            tempElem = rootElem.getChild("policy-view");
            if(tempElem == null) {
                return null;
            }

            // <ui-pm>
            tempElem = tempElem.getChild("ui-pm");
            if(tempElem == null) {
                return null;
            }

            // <group-auth-info-list>
            tempElem = tempElem.getChild(GROUP_AUTH_FIREBOX_INFO_LIST_XML);
            if(tempElem != null) {

                @SuppressWarnings("unchecked") List<Element> children = tempElem.getChildren(GROUP_AUTH_FIREBOX_INFO_XML);

                for(Iterator<Element> it = children.iterator(); it.hasNext();) {

                    Element element = (Element) it.next();

                    String name = null;
                    // tempElem is reused here; the iterator over the list's children was taken
                    // earlier, so reassigning it does not disturb the outer loop.
                    if((tempElem = element.getChild(GROUP_NAME_XML)) != null) {
                        name = tempElem.getTextTrim();
                    }

                    // Entries with a missing or blank group-name are skipped with an error; the
                    // remaining entries are still parsed.
                    if( (name == null) || ( name.equals("") ) ) {
                        logger.error("parseGroupAuthFireboxInfo(), no name info");
                        continue;
                    }

                    // The entry is added before its users are read, so it is kept even if it has
                    // no firebox-user-list.
                    GroupAuthFireboxInfoObj entry = new GroupAuthFireboxInfoObj(name);
                    list.add(entry);

                    // <firebox-user-list>
                    tempElem = element.getChild(FIREBOX_USER_LIST_XML);
                    if(tempElem != null) {

                        @SuppressWarnings("unchecked") List<Element> fireboxUserChildren = tempElem.getChildren(FIREBOX_USER_XML);

                        for(Iterator<Element> fit = fireboxUserChildren.iterator(); fit.hasNext();) {

                            Element propElem = (Element) fit.next();
                            // User text is not checked, so an empty firebox-user tag adds an empty
                            // string.
                            entry.addFireboxUser(propElem.getTextTrim());
                        }
                    }
                }
            }

        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return (GroupAuthFireboxInfoObj[]) list.toArray(new GroupAuthFireboxInfoObj[0]);
    }

    /**
     * Writes the groups under policy-view/ui-pm. Each call appends a new group-auth-info-list
     * without removing one already there, so calling it twice on the same root leaves two lists.
     */
    public static void xmlGroupAuthFireboxInfo(Element rootElem, GroupAuthFireboxInfoObj[] ref) {

        try {

            if(!rootElem.isRootElement()) {
                logger.error("xmlGroupAuthFireboxInfo(), top node is not root node");
                return;
            }

            Element base, list;

            // <policy-view>
            if((base = rootElem.getChild("policy-view")) == null) {
                base = new Element("policy-view");
                rootElem.addContent(base);
            }

            // <ui-pm>
            if((base = base.getChild("ui-pm")) == null) {
                base = new Element("ui-pm");
                // base is null at this point after the failed lookup, so the policy-view parent is
                // fetched again from rootElem.
                rootElem.getChild("policy-view").addContent(base);
            }

            // <group-auth-info-list>
            list = new Element(GROUP_AUTH_FIREBOX_INFO_LIST_XML);
            base.addContent(list);
            base = list;

            // ref must not be null; a null array throws, is caught below, and leaves the new,
            // empty list element attached.
            for(int i = 0; i < ref.length; i++) {

                Element entity = new Element(GROUP_AUTH_FIREBOX_INFO_XML);
                base.addContent(entity);

                Element childNode;

                // <group-name>
                childNode = new Element(GROUP_NAME_XML).setText(ref[i].getName());
                entity.addContent(childNode);

                String[] fireboxUser = ref[i].getFireboxUsers();
                // The user list is written only when there is at least one user, and the parser
                // reads a missing list as no users, so both cases round-trip the same way.
                if(fireboxUser.length > 0) {

                    // <firebox-user-list>
                    childNode = new Element(FIREBOX_USER_LIST_XML);
                    entity.addContent(childNode);

                    for(int j = 0; j < fireboxUser.length; j++) {
                        childNode.addContent(new Element(FIREBOX_USER_XML).setText(fireboxUser[j]));
                    }
                }
            }

        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
