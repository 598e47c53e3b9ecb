/*
 * Converts authorization groups between a JDOM document and AuthGroupObj arrays. parseAuthGroups
 * reads each auth-group under the root's auth-group-list into an object with name, description,
 * property flags, optional login and enforcement settings, and items naming a group, user or
 * membership. xmlAuthGroups writes that structure back and can leave out the group named
 * PPTP-Users. Numeric settings and item types pass through MappingUtils in both directions. Both
 * methods require the document root and log failures instead of rethrowing them.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.AuthGroupObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class AuthGroup
{
  static Logger logger = Logger.getLogger(AuthGroup.class);
  /**
   * Element names for groups and items; the parse and write code spell the same names as string
   * literals.
   */
  public static final String AUTH_GROUP_LIST_XML = "auth-group-list";
  public static final String AUTH_GROUP_XML = "auth-group";
  public static final String AUTH_GROUP_ITEM_XML = "auth-group-item";
  public static final String AUTH_DOMAIN_XML = "auth-domain";
  public static final String USER_ID_XML = "user-id";
  public static final String MEMBERSHIP_ID_XML = "membership-id";
  public static final String AUTH_GROUP_NAME_XML = "auth-group-name";

  public static final String ENABLE_LOGIN_SETTING_XML = "enable-login-setting";
  public static final String LOGIN_SETTING_XML = "login-setting";
  public static final String LOGIN_LIMIT_XML = "login-limit";
  public static final String LOGIN_OPTION_XML = "login-option";

  public static final String ENFORCEMENT_CHECK_OPTION_XML = "enforcement-check-options";

  public AuthGroup()
  {
  }

  /**
   * Returns null for a non-root element, an empty array when auth-group-list is absent, and
   * otherwise one object per named auth-group in document order. A group whose name is missing or
   * blank after trimming is logged and skipped. Each group is added before its settings and items
   * are read, so a throw while reading them keeps that group partly filled and stops parsing
   * there.
   */
  public static AuthGroupObj[] parseAuthGroups(Element rootElem)
  {
    ArrayList authGroupObjList = new ArrayList();
    try {
      if (!rootElem.isRootElement()) {
        logger.error("parseAuthGroups(), top node is not root node");
        return null;
      }
      Element authGroupListElem = rootElem.getChild("auth-group-list");
      if (authGroupListElem == null) {
        return new AuthGroupObj[0];
      }
      List authGroupList = authGroupListElem.getChildren("auth-group");
      for (Iterator iter = authGroupList.iterator(); iter.hasNext();) {
        Element authGroupElem = (Element)iter.next();

        String authGroupName = null;
        String authGroupDescr = "";
        int prop = 0;

        Element nameElem = authGroupElem.getChild("name");
        if (nameElem != null) authGroupName = nameElem.getTextTrim();

        if ((authGroupName == null) || (authGroupName.equals(""))) {
          logger.error("parseAuthGroups(), no name info");
        }
        else
        {
          // With property 4, 4 & 0x4 = 4, so the group is predefined; with 0 or no property
          // element it is not.
          Element propElem = authGroupElem.getChild("property");
          if (propElem != null) {
            prop = Integer.parseInt(propElem.getTextTrim());
          }
          // property bits 2, 4 and 8 mark predefined entries
          boolean predefined = ((prop & 0x2) > 0) || ((prop & 0x4) > 0) || ((prop & 0x8) > 0);

          Element descrElem = authGroupElem.getChild("description");
          if (descrElem != null) authGroupDescr = descrElem.getTextTrim();

          AuthGroupObj authGroupObj = new AuthGroupObj(authGroupName, authGroupDescr, predefined);
          authGroupObj.setProperty(prop);
          authGroupObjList.add(authGroupObj);
          Element elem;
          if ((elem = authGroupElem.getChild("enable-login-setting")) != null) {
            authGroupObj.setEnableLoginSetting(MappingUtils.intValue("enable-login-setting", elem.getTextTrim()));
          }

          // login-limit and login-option are read independently inside login-setting, so either
          // may be set without the other, though the writer emits them only as a pair.
          if ((elem = authGroupElem.getChild("login-setting")) != null) {
            Element e = elem.getChild("login-limit");
            if (e != null) {
              authGroupObj.setLoginLimit(MappingUtils.intValue("login-limit", e.getTextTrim()));
            }
            e = elem.getChild("login-option");
            if (e != null) {
              authGroupObj.setLoginOption(MappingUtils.intValue("login-option", e.getTextTrim()));
            }
          }

          if ((elem = authGroupElem.getChild("enforcement-check-options")) != null) {
            authGroupObj.setEnforcementCheckOption(MappingUtils.intValue("enforcement-check-options", elem.getTextTrim()));
          }

          Element authGroupItemElem = authGroupElem.getChild("auth-group-item");
          if (authGroupItemElem != null) {
            List authGroupItems = authGroupItemElem.getChildren("item");
            for (Iterator iterator = authGroupItems.iterator(); iterator.hasNext();) {
              Element itemElem = (Element)iterator.next();
              AuthGroupObj.Item item = new AuthGroupObj.Item();
              // The item is attached to the group before its fields are read, so an item with no
              // recognised children is still kept, without any of its setters called.
              authGroupObj.addItem(item);

              Element elem2 = itemElem.getChild("type");
              if (elem2 != null) {
                item.setType(MappingUtils.toAuthorizedType(elem2.getTextTrim()));
              }
              elem2 = itemElem.getChild("auth-domain");
              if (elem2 != null) {
                item.setAuthDomain(elem2.getTextTrim());
              }
              // user-id, membership-id and auth-group-name all feed the single name field, and the
              // last one present in this order wins; user-id u1 together with auth-group-name g1
              // yields name g1.
              elem2 = itemElem.getChild("user-id");
              if (elem2 != null) {
                item.setName(elem2.getTextTrim());
              }
              elem2 = itemElem.getChild("membership-id");
              if (elem2 != null) {
                item.setName(elem2.getTextTrim());
              }
              elem2 = itemElem.getChild("auth-group-name");
              if (elem2 != null)
                item.setName(elem2.getTextTrim());
            }
          }
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
    return (AuthGroupObj[])authGroupObjList.toArray(new AuthGroupObj[0]);
  }

  /**
   * Writes one auth-group per object into the existing auth-group-list, creating it only when
   * missing. A group whose name equals PPTP-Users ignoring case, such as pptp-users, is skipped
   * unless includePPTP is true.
   */
  public static void xmlAuthGroups(Element rootElem, AuthGroupObj[] objs, boolean includePPTP)
  {
    try
    {
      String name;
      if (!rootElem.isRootElement()) {
        logger.error("xmlAuthGroups(), top node is not root node");
        return;
      }

      Element authGroupListElem = rootElem.getChild("auth-group-list");
      if (authGroupListElem == null) {
        authGroupListElem = new Element("auth-group-list");
        rootElem.addContent(authGroupListElem);
      }

      for (int i = 0; i < objs.length; i++)
      {
        if ((name = objs[i].getName()) != null && 
          (name.equalsIgnoreCase("PPTP-Users")) && 
          (!includePPTP)) {
          continue;
        }
        Element authGroupElem = new Element("auth-group");
        authGroupListElem.addContent(authGroupElem);

        authGroupElem.addContent(new Element("name").setText(objs[i].getName()));
        authGroupElem.addContent(new Element("description").setText(objs[i].getDescr()));
        authGroupElem.addContent(new Element("property").setText(String.valueOf(objs[i].getProperty())));

        // login-setting sits inside the enable check, so it is written only when
        // enable-login-setting is set and both limit and option are set; a group with a limit but
        // no option writes neither.
        if (objs[i].getEnableLoginSetting() != null) {
          authGroupElem.addContent(new Element("enable-login-setting").setText(String.valueOf(objs[i].getEnableLoginSetting())));

          if ((objs[i].getLoginLimit() != null) && (objs[i].getLoginOption() != null))
          {
            Element loginSettingElem = new Element("login-setting");
            authGroupElem.addContent(loginSettingElem);
            loginSettingElem.addContent(new Element("login-limit").setText(String.valueOf(objs[i].getLoginLimit())));
            loginSettingElem.addContent(new Element("login-option").setText(String.valueOf(objs[i].getLoginOption())));
          }
        }

        if (objs[i].getEnforcementCheckOption() != null) {
          authGroupElem.addContent(new Element("enforcement-check-options").setText(String.valueOf(objs[i].getEnforcementCheckOption())));
        }

        AuthGroupObj.Item[] items = objs[i].getItems();
        if (items.length > 0) {
          Element authGroupItemElem = new Element("auth-group-item");
          authGroupElem.addContent(authGroupItemElem);
          for (int j = 0; j < items.length; j++) {
            Element itemElem = new Element("item");
            authGroupItemElem.addContent(itemElem);

            // The branch below matches the stored type against Authorized Group, Authorized User
            // and Authorized Membership. Any other value writes only the mapped type element and
            // logs a warning. A null type ends in the catch, so this group and all later groups
            // are not fully written.
            String type = items[j].getType();
            itemElem.addContent(new Element("type").setText(MappingUtils.fromAuthorizedType(type)));
            if (type.equals("Authorized Group")) {
              itemElem.addContent(new Element("auth-group-name").setText(items[j].getName()));
            }
            else if (type.equals("Authorized User")) {
              itemElem.addContent(new Element("user-id").setText(items[j].getName()));
              itemElem.addContent(new Element("auth-domain").setText(items[j].getAuthDomain()));
            }
            else if (type.equals("Authorized Membership")) {
              itemElem.addContent(new Element("membership-id").setText(items[j].getName()));
              itemElem.addContent(new Element("auth-domain").setText(items[j].getAuthDomain()));
            }
            else {
              AuthGroup.logger.warn("Wrong type: " + type);
            }
          }
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
}
