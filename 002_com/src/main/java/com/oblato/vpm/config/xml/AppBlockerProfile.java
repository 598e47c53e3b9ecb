/*
 * Converts application blocker profiles between a JDOM document and AppBlockerProfileObj arrays.
 * parseAppBlockerProfiles reads each apps-block-profile under the root's apps-block-profile-list
 * and hands its applications element to Proxy.parseCategory to fill the profile's application
 * rules. It then runs AppBlockerProfileObj.extractIMandP2PRules on the filled profile.
 * xmlAppBlockerProfiles writes the same structure back, passing the rules to Proxy.xmlCategory.
 * Both require the document root and log any failure instead of rethrowing it.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.proxy.GeneralRule;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

/*
Sample :
<apps-block-profile-list>
  <apps-block-profile>
    <profile-name>appblockprofile1</profile-name>
    <description>App Blocker Sample</description>
    <property>0</property>
    <applications>
      ... categories, handled by Proxy.parseCategory / Proxy.xmlCategory ...
    </applications>
  </apps-block-profile>
  ... other profiles ...
</apps-block-profile-list>
 */
public class AppBlockerProfile
{
    static Logger logger = Logger.getLogger(AppBlockerProfile.class);

    public static final String APPBLOCK_PROFILE_LIST_XML       = "apps-block-profile-list";
    public static final String APPBLOCK_PROFILE_XML            = "apps-block-profile";
    public static final String APPBLOCK_PROFILE_NAME_XML       = "profile-name";
    public static final String APPBLOCK_APPLICATIONS_XML       = "applications";

    public AppBlockerProfile() {
    }

    /**
     * Returns null when the element is not the root and an empty array when the list element is
     * absent. A profile is added only after extractIMandP2PRules has run on it, so a throw while
     * reading one drops it and all later profiles but keeps earlier ones.
     */
    public static AppBlockerProfileObj[] parseAppBlockerProfiles(IPropertyManager pm, Element rootElem)
    {
        ArrayList list = new ArrayList();
        try {
            if (!rootElem.isRootElement()) {
                logger.error("parseAppBlockerProfiles(), rootElem is not root node");
                return null;
            }

            Element apbpListElem =rootElem.getChild(APPBLOCK_PROFILE_LIST_XML);
            if (apbpListElem == null) {
              return new AppBlockerProfileObj[0];
            }

            for (Iterator iter = apbpListElem.getChildren(APPBLOCK_PROFILE_XML).iterator(); iter.hasNext();)
            {
              Element apbpElem = (Element)iter.next();
              Element nameElem = apbpElem.getChild(APPBLOCK_PROFILE_NAME_XML);
              Element descrElem = apbpElem.getChild("description");
              // An absent property leaves prop at 0, not predefined; property 10 gives 10 & 2 = 2,
              // so the profile is predefined.
              int prop = 0;
              Element propElem = apbpElem.getChild("property");
              if (propElem != null)
                prop = Integer.parseInt(propElem.getTextTrim());
              // property bits 2, 4 and 8 mark predefined entries
              boolean predefined = ((prop & 2) > 0) || ((prop & 4) > 0) || ((prop & 8) > 0);

              AppBlockerProfileObj apbpObj;
              if (nameElem != null)
                apbpObj = new AppBlockerProfileObj(nameElem.getTextTrim(), predefined);
              else {
                apbpObj = new AppBlockerProfileObj("", predefined);
              }
              apbpObj.setDescr(descrElem != null ? descrElem.getTextTrim() : "");
              apbpObj.setPredefined(predefined);
              apbpObj.setProperty(prop);

              Element appsElem = apbpElem.getChild(APPBLOCK_APPLICATIONS_XML);
              if (appsElem != null) {
                // Category parsing runs first, so extractIMandP2PRules below receives the profile
                // with its application rules already filled from this element.
                Proxy.parseCategory(appsElem, apbpObj.getApplicationRules(), new GeneralRule(""));
              }

              AppBlockerProfileObj.extractIMandP2PRules(pm, apbpObj);

              list.add(apbpObj);
            }
        } catch (Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
        }

        return (AppBlockerProfileObj[])list.toArray(new AppBlockerProfileObj[0]);
    }

    /**
     * Appends one apps-block-profile per object to the existing apps-block-profile-list, creating
     * it only when missing. An empty array therefore still leaves an empty list element, and
     * repeated calls add to the same list. The applications element is written even for a profile
     * with no rules.
     */
    public static void xmlAppBlockerProfiles(Element rootElement, AppBlockerProfileObj[] apbpObjs)
    {
        try
        {
            if (!rootElement.isRootElement()) {
                logger.error("xmlAppBlockerProfiles(), top node is not root node");
                return;
            }
            Element apbpListElem = rootElement.getChild(APPBLOCK_PROFILE_LIST_XML);
            if (apbpListElem == null) {
                apbpListElem = new Element(APPBLOCK_PROFILE_LIST_XML);
                rootElement.addContent(apbpListElem);
            }

            AppBlockerProfileObj[] profileObjs = apbpObjs; int count = apbpObjs.length; for (int i = 0; i < count; i++) { AppBlockerProfileObj apbpObj = profileObjs[i];
                Element apbpElem = new Element(APPBLOCK_PROFILE_XML);
                apbpListElem.addContent(apbpElem);

                apbpElem.addContent(new Element(APPBLOCK_PROFILE_NAME_XML).setText(apbpObj.getName()));
                apbpElem.addContent(new Element("description").setText(apbpObj.getDescr()));
                apbpElem.addContent(new Element("property").setText(String.valueOf(apbpObj.getProperty())));

                Element appsElem = new Element(APPBLOCK_APPLICATIONS_XML);
                apbpElem.addContent(appsElem);
                Proxy.xmlCategory(appsElem, apbpObj.getApplicationRules());
            }
        } catch (Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
        }
    }
}
