/*
 * Converts authentication portal settings between JDOM XML and AuthPortalObj instances in both
 * directions. Reading starts at parseAuthPortalObjs, which takes the document root, finds the
 * single list element and passes each portal element to parseAuthPortalObj. Writing starts at
 * xmlAuthPortals, which finds or creates that list element under the root and appends one portal
 * element per object through xmlAuthPortal. Both directions share the element-name constants, so
 * renaming one changes what is read and what is written together. Every method catches Throwable
 * and logs it instead of passing it to the caller.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.AuthPortalObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class AuthPortal
{
    static Logger logger = Logger.getLogger(AuthPortal.class);

    /**
     * These element names are used both when reading and when writing. The list element sits
     * directly under the root and holds the portal elements.
     */
    public final static String	AUTHPORTAL_LIST_XML = "auth-portal-list";

    public final static String	AUTHPORTAL_XML = "auth-portal";

    public final static String	NAME_XML = "name";

    public final static String	DESCRIPTION_XML = "description";

    public final static String	PROPERTY_XML = "property";

    public static final String ENABLE_CUSTOM_XML = "enable-custom";

    public static final String PAGE_TITLE_XML = "page-title";

    public static final String REGISTER_URL_XML = "register-url";

    public static final String ENABLE_MESSAGE_XML = "enable-message";

    public static final String ENABLE_DISCLAIMER_XML = "enable-disclaimer";

    public static final String CUSTOM_MESSAGE_XML = "custom-message";

    public static final String CUSTOM_LOGO_XML = "custom-logo";

    public static final String FONT_FAMILY_XML = "font-family";

    public static final String FONT_SIZE_XML = "font-size";

    public static final String TEXT_COLOR_XML = "text-color";

    public static final String PAGE_BACKGROUND_COLOR_XML = "page-background-color";

    public static final String PANEL_BACKGROUND_COLOR_XML = "panel-background-color";

    public static final String FORM_BACKGROUND_COLOR_XML = "form-background-color";


    /**
     * Returns null only when the given node is not the document root; a root without the list
     * element yields an empty array. Portals that parseAuthPortalObj rejects are left out. If
     * anything throws while looping, the portals collected so far are still returned. For a null
     * topNode that means an empty array.
     */
    public static AuthPortalObj[] parseAuthPortalObjs(Element topNode)
    {
        ArrayList<AuthPortalObj> objList = new ArrayList<AuthPortalObj>();
        AuthPortalObj obj = null;
        try
        {
            if(!topNode.isRootElement())
            {
                logger.error("parseSslVPNs()"
                        + ", top node is not root node");
                return null;
            }

            Element list = topNode.getChild(AUTHPORTAL_LIST_XML);
            if(list == null)
            {
                return new AuthPortalObj[0];
            }

            // Only direct children named auth-portal are read; other children of the list are
            // ignored.
            for(Object item: list.getChildren(AUTHPORTAL_XML))
            {
                obj = parseAuthPortalObj((Element)item);
                if(obj != null)
                {
                    objList.add(obj);
                }
            }
        }
        catch(Throwable e)
        {
            e.printStackTrace();

            logger.error(e.getMessage(), e);
        }

        return objList.toArray(new AuthPortalObj[0]);
    }


    /**
     * Builds one AuthPortalObj from a single portal element. Child order does not matter, because
     * each setting is looked up by name. Returns null when the element name is wrong, the name is
     * missing or blank, or property is not an integer. A non-integer property throws from
     * Integer.parseInt before the object exists, so obj is still null when the catch runs. A
     * failure after construction returns the object with the settings read up to that point.
     * Absent optional elements leave the object's own defaults in place.
     */
    public static AuthPortalObj parseAuthPortalObj(Element topNode)
    {
        AuthPortalObj obj = null;
        try
        {
            if(!topNode.getName().equals(AUTHPORTAL_XML))
            {
                logger.error("parseSslVPN(), top node is not '" + AUTHPORTAL_XML + "' node");
                return null;
            }

            String name = null;
            String description = null;
            int property = 0;

            boolean builtin = false;

            Element node = topNode.getChild(NAME_XML);
            if(node != null)
            {
                name = node.getTextTrim();
            }
            // getTextTrim strips surrounding whitespace, so a name made only of spaces is rejected
            // as well.
            if(name == null || name.equals(""))
            {
                logger.error("parseAlias(), no name given");
                return null;
            }

            node = topNode.getChild(DESCRIPTION_XML);
            if(node != null)
            {
                description = node.getTextTrim();
            }

            // A missing property element leaves the value at 0, which makes the portal not built
            // in.
            node = topNode.getChild(PROPERTY_XML);
            if(node != null)
            {
                property = Integer.parseInt(node.getTextTrim());
            }

            // Any of the property bits 2, 4 or 8 marks the portal as built in
            builtin = (property & 2) > 0 ||
                    (property & 4) > 0 ||
                    (property & 8) > 0;

            // Example: property 5 has bit 4 set, so builtin is true; property 1 sets none of 2, 4
            // or 8, so builtin is false. The raw value is also stored so that it is written back
            // unchanged.
            obj = new AuthPortalObj(name, description, builtin);
            obj.setProperty(property);

            node = topNode.getChild(CUSTOM_LOGO_XML);
            if(node != null)
            {
                // On/off flags go through MappingUtils.toOnOffFlag; the other settings below are
                // kept as trimmed strings without further checks.
                obj.setCustom_logo(MappingUtils.toOnOffFlag(node.getTextTrim()));
            }

            node = topNode.getChild(CUSTOM_MESSAGE_XML);
            if(node != null)
            {
                obj.setCustom_message(node.getTextTrim());
            }

            node = topNode.getChild(ENABLE_CUSTOM_XML);
            if(node != null)
            {
                obj.setEnable_custom(MappingUtils.toOnOffFlag(node.getTextTrim()));
            }

            node = topNode.getChild(ENABLE_DISCLAIMER_XML);
            if(node != null)
            {
                obj.setEnable_disclaimer(MappingUtils.toOnOffFlag(node.getTextTrim()));
            }


            node = topNode.getChild(ENABLE_MESSAGE_XML);
            if(node != null)
            {
                obj.setEnable_message(MappingUtils.toOnOffFlag(node.getTextTrim()));
            }

            node = topNode.getChild(FONT_FAMILY_XML);
            if(node != null)
            {
                obj.setFont_family(node.getTextTrim());
            }

            node = topNode.getChild(FONT_SIZE_XML);
            if(node != null)
            {
                obj.setFont_size(node.getTextTrim());
            }

            node = topNode.getChild(FORM_BACKGROUND_COLOR_XML);
            if(node != null)
            {
                obj.setForm_background_color(node.getTextTrim());
            }

            node = topNode.getChild(PAGE_BACKGROUND_COLOR_XML);
            if(node != null)
            {
                obj.setPage_background_color(node.getTextTrim());
            }

            node = topNode.getChild(PAGE_TITLE_XML);
            if(node != null)
            {
                obj.setPage_title(node.getTextTrim());
            }

            node = topNode.getChild(PANEL_BACKGROUND_COLOR_XML);
            if(node != null)
            {
                obj.setPanel_background_color(node.getTextTrim());
            }

            node = topNode.getChild(REGISTER_URL_XML);
            if(node != null)
            {
                obj.setRegister_url(node.getTextTrim());
            }

            node = topNode.getChild(TEXT_COLOR_XML);
            if(node != null)
            {
                obj.setText_color(node.getTextTrim());
            }

        }
        catch(Throwable e)
        {
            e.printStackTrace();

            logger.error(e.getMessage(), e);
        }

        return obj;
    }


    /**
     * Writes the portals under the root's list element. That element is created only when there is
     * at least one portal, so an empty array leaves the document untouched. Existing portal
     * elements are kept and new ones are appended after them, so each call adds its own copies. A
     * node that is not the root only causes a warning. A null array throws, and the catch logs it.
     */
    public static void xmlAuthPortals(Element topNode, AuthPortalObj[] objs)
    {
        try
        {
            if(!topNode.isRootElement())
            {
                logger.warn("xmlAuthPortals()"
                        + ", top node is not root node");
                return;
            }

            if(objs.length > 0)
            {
                Element parent = topNode.getChild(AUTHPORTAL_LIST_XML);
                if(parent == null)
                {
                    // If no list node exists, create a new one
                    parent = new Element(AUTHPORTAL_LIST_XML);
                    topNode.addContent(parent);
                }

                for(int i = 0; i < objs.length; i++)
                {
                    xmlAuthPortal(parent, objs[i]);
                }
            }
        }
        catch(Throwable e)
        {
            e.printStackTrace();

            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Writes one portal element in a fixed order that differs from the order parseAuthPortalObj
     * reads; this does not matter because reading looks children up by name. The element is
     * attached to the parent before its children are filled in. A failure part way therefore
     * leaves a partial portal element in the document.
     */
    private static void xmlAuthPortal(Element parent, AuthPortalObj obj)
    {
        if(parent == null || obj == null)
        {
            return;
        }

        try
        {
            Element member = new Element(AUTHPORTAL_XML);
            parent.addContent(member);

            member.addContent(new Element(NAME_XML).setText(obj.getName()));

            member.addContent(new Element(CUSTOM_LOGO_XML).setText(MappingUtils.fromOnOffFlag(obj.isCustom_logo())));

            member.addContent(new Element(CUSTOM_MESSAGE_XML).setText(obj.getCustom_message()));

            member.addContent(new Element(DESCRIPTION_XML).setText(obj.getDescription()));

            // Written as decimal text so that Integer.parseInt in parseAuthPortalObj reads the
            // same value back, including the built-in bits.
            member.addContent(new Element(PROPERTY_XML).setText(obj.getProperty() + ""));

            member.addContent(new Element(ENABLE_CUSTOM_XML).setText(MappingUtils.fromOnOffFlag(obj.isEnable_custom())));

            member.addContent(new Element(PAGE_TITLE_XML).setText(obj.getPage_title()));

            member.addContent(new Element(REGISTER_URL_XML).setText(obj.getRegister_url()));

            member.addContent(new Element(ENABLE_MESSAGE_XML).setText(MappingUtils.fromOnOffFlag(obj.isEnable_message())));

            member.addContent(new Element(ENABLE_DISCLAIMER_XML).setText(MappingUtils.fromOnOffFlag(obj.isEnable_disclaimer())));


            member.addContent(new Element(FONT_FAMILY_XML).setText(obj.getFont_family()));

            member.addContent(new Element(FONT_SIZE_XML).setText(obj.getFont_size()));

            member.addContent(new Element(TEXT_COLOR_XML).setText(obj.getText_color()));

            member.addContent(new Element(PAGE_BACKGROUND_COLOR_XML).setText(obj.getPage_background_color()));

            member.addContent(new Element(PANEL_BACKGROUND_COLOR_XML).setText(obj.getPanel_background_color()));

            member.addContent(new Element(FORM_BACKGROUND_COLOR_XML).setText(obj.getForm_background_color()));

        }
        catch(Throwable e)
        {
            e.printStackTrace();

            logger.error(e.getMessage(), e);
        }
    }


}
