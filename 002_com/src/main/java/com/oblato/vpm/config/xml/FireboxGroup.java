/*
 * Reads and writes user groups under a user-group-list element. Each user-group has a name, a
 * description, a numeric property and an optional member-list of member names. Both methods
 * require the element they are given to be the document root.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.FireboxGroupObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * To transfer the groups elements to object, and object to the xml elements.
 * 
 */
public class FireboxGroup {
	static Logger logger = Logger.getLogger(FireboxGroup.class);
	public static final String USER_GROUP_LIST_XML = "user-group-list";
	public static final String USER_GROUP_XML = "user-group";
	public static final String NAME_XML = "name";
	public static final String MEMBER_LIST_XML = "member-list";
	public static final String MEMBER_XML = "member";
	
    //read the initial group info
    public static FireboxGroupObj[]  parseFireboxGroups(Element rootElem)
    {
		List<?> groups;
		Element child, element = null;
		String text;
		FireboxGroupObj[] fGroups = null;
		

		ArrayList<FireboxGroupObj> groupList = new ArrayList<FireboxGroupObj>();
		
		try {
			// Returns null here, whereas an absent user-group-list gives an empty array.
			if (!rootElem.isRootElement()) {
				logger.error("parseFireboxGroups(), rootElem is not root node");
				return null;
			}

			if (rootElem.getChild(USER_GROUP_LIST_XML) == null)
				return new FireboxGroupObj[0];
					
			
			element = (Element) rootElem.getChild(USER_GROUP_LIST_XML);
			if(element == null)
				return new FireboxGroupObj[0];
			
			groups = element.getChildren(USER_GROUP_XML);

			FireboxGroupObj fGroup = null;
			// A group without a non-empty name is logged and skipped. Other groups are added to
			// the list before their remaining fields are read.
			for (Element group : (List<Element>)groups) {
				text = null;
				
				child = (Element) group.getChild(NAME_XML);
				if(child != null)
					text = child.getTextTrim();
				
				if (text != null && !text.equals("")) {
					groupList.add(fGroup = new FireboxGroupObj(text));
				} else {
					logger.error("parseFireboxGroups(), no name info");
					continue;
				}

				//set the group descrption
				child = (Element) group.getChild("description");
				if(child != null)
					fGroup.setDescr(child.getTextTrim());

				//set the group property
				int property = 0;

				child = (Element) group
						.getChild("property");
				if(child != null)
					property = Integer.parseInt(child.getTextTrim());
				fGroup.setProperty(property);
				
				// set the predefine info
				boolean f = (property & 2) > 0 || (property & 4) > 0
					|| (property & 8) > 0;
				
				fGroup.setPredefined(f);


				if ( (child = (Element) group.getChild(MEMBER_LIST_XML)) == null)
					continue;				

				for (Element memElement : (List<Element>) child.getChildren(MEMBER_XML))
				{
					fGroup.addUser(memElement.getTextTrim());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		fGroups =  groupList.toArray(new FireboxGroupObj[0]);

		return fGroups;
    }
    
    //xml group objects
    public static void xmlFireboxGroups(Element rootElem, FireboxGroupObj[] groups, boolean needPPTPUser)
    {
		try {
			if (!rootElem.isRootElement()) {
				logger.error("xmlFireboxGroups(), top node is not root node");
				return;
			}
			
			Element userGroupListElem = rootElem.getChild(USER_GROUP_LIST_XML);
			if (userGroupListElem == null) {
				userGroupListElem = new Element(USER_GROUP_LIST_XML);
				rootElem.addContent(userGroupListElem);
			}
			
			Element groupElem, memberElem = null;
			String text;
			for (int i = 0; i< groups.length; i++)
			{
				// skip the PPTP-Users group unless it is requested
				text = groups[i].getName();
				if (text != null && text.equalsIgnoreCase("PPTP-Users") && 
						!needPPTPUser) {
					continue;
				}
				
				groupElem = new Element(USER_GROUP_XML);
				userGroupListElem.addContent(groupElem);
				
				groupElem.addContent(new Element(NAME_XML).setText(groups[i].getName()));
				groupElem.addContent(new Element("description").setText(groups[i].getDescr()));
				groupElem.addContent(new Element("property").setText(""+groups[i].getProperty()));	
				
				// member list
				String[] users = groups[i].getUsers();
				// A group with no users gets no member-list element, so the parser adds no members
				// for it.
				if (users.length > 0) {
					memberElem = new Element(MEMBER_LIST_XML);
					groupElem.addContent(memberElem);

					for (int j = 0; j < users.length; j++) {
						memberElem.addContent(new Element(MEMBER_XML).setText(users[j]));
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
    }
}
