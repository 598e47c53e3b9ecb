/*
 * Converts app-action entries between a JDOM document and AppActionObj arrays, in both directions.
 * parseAppActions reads each app-action under the root's app-action-list. It builds an object with
 * name, description, property flags, allow and block lists and fallthrough settings, and passes
 * each app child to parseAppActionAppType. xmlAppActions does the reverse, writing one app-action
 * element per object and passing each list entry to xmlAppActionAppType. All four methods catch
 * any Throwable, print and log it, and keep whatever was built before the failure instead of
 * rethrowing.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.AppActionObj;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

/*
Sample :
<app-action-list>
  <app-action>
    <name>Allow DHCP</name>
    <description>Accept DHCP</description>
    <property>2</property>
    <block-list>
      <app>
        <cat_id>8</cat_id>
        <app_id>2</app_id>
        <beh_id>44</beh_id>
      </app>
    </block-list>
    <allow-list>
      <app>
        <cat_id>8</cat_id>
      </app>
    </allow-list>
    <fallthrough>block</fallthrough>
    <fallthrough-traffic-mgmt>
    </fallthrough-traffic-mgmt> 
  </app-action>
</app-action-list>
 */
public class AppAction
{
    static Logger logger = Logger.getLogger(AppAction.class);

    /**
     * Element names shared by reader and writer; apart from the list and entry names, the parser
     * spells these as string literals, so a rename must be made in both places for round trips to
     * keep working.
     */
    public static final String APP_ACTION_LIST_XML       = "app-action-list";
    public static final String APP_ACTION_XML            = "app-action";
    public static final String ALLOW_LIST_XML            = "allow-list";
    public static final String BLOCK_LIST_XML            = "block-list";
    public static final String FALLTHROUGH_XML           = "fallthrough";
    public static final String FALLTHROUGH_TRAFFIC_MGMT_XML    = "fallthrough-traffic-mgmt";

    /**
     * Names for one app entry inside an allow-list or block-list, whose ids are handled as Integer
     * values.
     */
    public static final String APP_XML = "app";
    public static final String CAT_ID_XML = "cat_id";
    public static final String APP_ID_XML = "app_id";
    public static final String BEH_ID_XML = "beh_id";
    public static final String TRAFFIC_MGMT_XML = "traffic-mgmt";

    public AppAction() {
    }

    /**
     * Returns null when the element is not the document root, an empty array when there is no
     * app-action-list child, and otherwise one object per app-action child in document order. An
     * entry is added before its lists and fallthrough are read, so an entry that throws in those
     * steps is kept partly filled. An entry whose property is not a number throws before being
     * added, so it and all later entries are dropped.
     */
    public static AppActionObj[] parseAppActions(Element rootElem)
    {
        ArrayList list = new ArrayList();
        try {
            AppActionObj appActionObj;
            AppActionObj.AppTypeObj appTypeObj;
            if (!rootElem.isRootElement())
            {
                logger.error("parseAppBlockerProfiles(), rootElem is not root node");
                return null;
            }

            Element appActionListElem = rootElem.getChild(APP_ACTION_LIST_XML);
            if (appActionListElem == null) {
              return new AppActionObj[0];
            }

            for (Iterator iter = appActionListElem.getChildren(APP_ACTION_XML).iterator(); iter.hasNext();) {
                Element appActionElem = (Element)iter.next();

                Element nameElem = appActionElem.getChild("name");
                Element descrElem = appActionElem.getChild("description");
                // A missing description becomes an empty string and a missing name becomes an
                // empty name below; neither stops the entry from being created.
                String descr = "";
                if (descrElem != null) {
                  descr = descrElem.getTextTrim();
                }
                // An absent property leaves prop at 0, which is not predefined; property 6 gives 6
                // & 2 = 2, so predefined is true, while 1 or 16 gives false.
                int prop = 0;
                Element propElem = appActionElem.getChild("property");
                if (propElem != null) {
                  prop = Integer.parseInt(propElem.getTextTrim());
                }
                // property bits 2, 4 and 8 mark predefined entries
                boolean predefined = ((prop & 2) > 0) || ((prop & 4) > 0) || ((prop & 8) > 0);

                if (nameElem != null)
                    appActionObj = new AppActionObj(nameElem.getTextTrim(), descr, predefined);
                else {
                    appActionObj = new AppActionObj("", descr, predefined);
                }
                appActionObj.setPredefined(predefined);
                appActionObj.setProperty(prop);
                list.add(appActionObj);

                Element allowListElem = appActionElem.getChild("allow-list");
                if (allowListElem != null) {
                  for (Iterator iter2 = allowListElem.getChildren("app").iterator(); iter2.hasNext();) {
                    Element appElem = (Element)iter2.next();
                    // parseAppActionAppType hands back its object even after a parse error, with
                    // only the fields read before the error set.
                    appTypeObj = parseAppActionAppType(appElem);
                    if (appTypeObj != null) {
                      appActionObj.getAllowList().add(appTypeObj);
                    }
                  }
                }

                Element blockListElem = appActionElem.getChild("block-list");
                if (blockListElem != null) {
                  for (Iterator iter2 = blockListElem.getChildren("app").iterator(); iter2.hasNext();) {
                    Element appElem = (Element)iter2.next();
                    appTypeObj = parseAppActionAppType(appElem);
                    if (appTypeObj != null) {
                      appActionObj.getBlockList().add(appTypeObj);
                    }
                  }
                }

                Element fallthroughElem = appActionElem.getChild("fallthrough");
                if (fallthroughElem != null) {
                  // The fallthrough text is stored trimmed, with no check against a fixed set of
                  // values.
                  appActionObj.setFallthrough(fallthroughElem.getTextTrim());
                }
                Element fallthroughTrafficMgmtElem = appActionElem.getChild("fallthrough-traffic-mgmt");
                if (fallthroughTrafficMgmtElem != null) {
                  appActionObj.setFallthroughTrafficMgmt(fallthroughTrafficMgmtElem.getTextTrim());
                }
            }
        } catch (Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
        }
        return (AppActionObj[])list.toArray(new AppActionObj[0]);
    }

    /**
     * Builds one app entry from the optional cat_id, app_id, beh_id, name and traffic-mgmt
     * children; an absent child skips its setter. Ids go through new Integer, so text 8 becomes 8,
     * but text such as x or an empty element throws NumberFormatException. That error is logged
     * and the later children are not read.
     */
    public static AppActionObj.AppTypeObj parseAppActionAppType(Element rootElem) {
        AppActionObj.AppTypeObj appTypeObj = new AppActionObj.AppTypeObj();
        try {
            Element catElem = rootElem.getChild("cat_id");
            if (catElem != null) {
              appTypeObj.setCat_ID(new Integer(catElem.getTextTrim()));
            }
            Element appElem = rootElem.getChild("app_id");
            if (appElem != null) {
              appTypeObj.setApp_ID(new Integer(appElem.getTextTrim()));
            }
            Element behElem = rootElem.getChild("beh_id");
            if (behElem != null) {
              appTypeObj.setBeh_ID(new Integer(behElem.getTextTrim()));
            }
            Element nameElem = rootElem.getChild("name");
            if (nameElem != null) {
              appTypeObj.setName(nameElem.getTextTrim());
            }
            Element trafficMgmtElem = rootElem.getChild("traffic-mgmt");
            if (trafficMgmtElem != null)
              appTypeObj.setTrafficMgmt(trafficMgmtElem.getTextTrim());
        } catch (Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
        }
        return appTypeObj;
    }

    /**
     * Writes nothing when the root check fails or the array is empty; otherwise it always appends
     * a fresh app-action-list, so calling it twice on one root yields two list elements. For each
     * entry, name, description and property are always written, while allow-list and block-list
     * appear only when non-empty, matching the parser's reading of a missing list as empty.
     */
    public static void xmlAppActions(Element rootElement, AppActionObj[] appActionObjs)
    {
        try {
            if (!rootElement.isRootElement()) {
                logger.error("xmlAppActions(), top node is not root node");
                return;
            }
            if (appActionObjs.length == 0) {
                return;
            }
            Element appActionListElem = new Element(APP_ACTION_LIST_XML);
            rootElement.addContent(appActionListElem);

            AppActionObj[] actionObjs = appActionObjs; int count = appActionObjs.length; for (int i = 0; i < count; i++) { AppActionObj appActionObj = actionObjs[i];
                Element appActionElem = new Element(APP_ACTION_XML);
                appActionListElem.addContent(appActionElem);

                appActionElem.addContent(new Element("name").setText(appActionObj.getName()));
                appActionElem.addContent(new Element("description").setText(appActionObj.getDescr()));
                appActionElem.addContent(new Element("property").setText(String.valueOf(appActionObj.getProperty())));

                Element allowListElem;
                if (appActionObj.getAllowList().size() > 0) {
                  allowListElem = new Element("allow-list");
                  appActionElem.addContent(allowListElem);
                  for (Iterator iter = appActionObj.getAllowList().iterator(); iter.hasNext();) {
                    AppActionObj.AppTypeObj appTypeObj = (AppActionObj.AppTypeObj)iter.next();
                    xmlAppActionAppType(allowListElem, appTypeObj);
                  }
                }

                Element blockListElem;
                if (appActionObj.getBlockList().size() > 0) {
                  blockListElem = new Element("block-list");
                  appActionElem.addContent(blockListElem);
                  for (Iterator iter = appActionObj.getBlockList().iterator(); iter.hasNext();) {
                    AppActionObj.AppTypeObj appTypeObj = (AppActionObj.AppTypeObj)iter.next();
                    xmlAppActionAppType(blockListElem, appTypeObj);
                  }
                }

                // fallthrough is always written, while fallthrough-traffic-mgmt is left out when
                // null or empty; the parser then simply does not call that setter.
                appActionElem.addContent(new Element("fallthrough").setText(appActionObj.getFallthrough()));
                if ((appActionObj.getFallthroughTrafficMgmt() != null) && (!appActionObj.getFallthroughTrafficMgmt().equals("")))
                  appActionElem.addContent(new Element("fallthrough-traffic-mgmt").setText(appActionObj.getFallthroughTrafficMgmt()));
            }
        }
        catch (Throwable t)
        {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
        }
    }

    /**
     * Appends one app element with cat_id always and app_id and beh_id only when non-null; name
     * and traffic-mgmt are also skipped when empty. The app element is attached before its
     * children, so if getCat_ID returns null and toString throws, an empty app element stays in
     * the output after the error is logged.
     */
    public static void xmlAppActionAppType(Element element, AppActionObj.AppTypeObj appTypeObj)
    {
      try {
        Element appElem = new Element(APP_XML);
        element.addContent(appElem);
        appElem.addContent(new Element(CAT_ID_XML).setText(appTypeObj.getCat_ID().toString()));

        if (appTypeObj.getApp_ID() != null) {
          appElem.addContent(new Element(APP_ID_XML).setText(appTypeObj.getApp_ID().toString()));
        }
        if (appTypeObj.getBeh_ID() != null) {
          appElem.addContent(new Element(BEH_ID_XML).setText(appTypeObj.getBeh_ID().toString()));
        }
        if ((appTypeObj.getName() != null) && (!appTypeObj.getName().equals("")))
          appElem.addContent(new Element("name").setText(appTypeObj.getName()));
        if ((appTypeObj.getTrafficMgmt() != null) && (!appTypeObj.getTrafficMgmt().equals("")))
          appElem.addContent(new Element("traffic-mgmt").setText(appTypeObj.getTrafficMgmt()));
      }
      catch (Throwable t)
      {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
      }
    }
}
