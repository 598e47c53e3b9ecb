/*
 * Converts one Autotask integration configuration between a JDOM element tree and an AutotaskObj.
 * xmlAutotask appends an autotask element holding an enabled flag and a nested autotask-server
 * element with the account settings. parseAutotask reads the same layout back from the document
 * root. Both methods share the element-name constants, except the enabled element, which each
 * method names with a literal.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.AutotaskObj;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Autotask
{
    static Logger logger = Logger.getLogger(Autotask.class);

    public static final String AUTOTASK_XML = "autotask";

    public static final String AUTOTASK_SERVER_XML = "autotask-server";

    public static final String USERNAME_XML = "username";

    public static final String PASSWORD_XML = "password";

    public static final String ACCOUNT_XML = "account";

    public static final String TICKET_PRIORITY_XML = "ticket-priority";

    public static final String TICKET_QUEUE_XML = "ticket-queue";

    public static final String PRODUCT_TYPE_XML = "product";

    public static final String CONFIGURATION_ITEM_XML = "existing-configuration-item";

    /**
     * Appends a new autotask element under topNode on every call, without checking that topNode is
     * the root or removing an earlier one. The parent is attached before its children are added. A
     * failure part way therefore leaves a partial element that the catch only logs.
     */
    public static void xmlAutotask(Element topNode, AutotaskObj obj)
    {
        if(topNode == null || obj == null)
        {
            return;
        }

        try
        {
            Element parent = new Element(AUTOTASK_XML);
            topNode.addContent(parent);

            parent.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(obj.getEnabled())));

            Element service = new Element(AUTOTASK_SERVER_XML);
            parent.addContent(service);

            service.addContent(new Element(USERNAME_XML).setText(obj.getUsername()));

            service.addContent(new Element(PASSWORD_XML).setText(obj.getPassword()));

            service.addContent(new Element(ACCOUNT_XML).setText(obj.getAccount()));

            service.addContent(new Element(TICKET_PRIORITY_XML).setText(obj.getTicketPriority()));

            service.addContent(new Element(TICKET_QUEUE_XML).setText(obj.getTicketQueue()));

            service.addContent(new Element(PRODUCT_TYPE_XML).setText(obj.getProductType()));

            service.addContent(new Element(CONFIGURATION_ITEM_XML).setText(MappingUtils.fromOnOffFlag(obj.getConfigurationItem())));

        }
        catch(Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Returns null when the node is not the root or has no autotask child. Otherwise it returns an
     * object whose fields keep their defaults for every missing element; a missing autotask-server
     * element leaves all account settings unset. The object is created before the try. An
     * exception, such as one from a null topNode, therefore returns that object with whatever was
     * read so far rather than null.
     */
    public static AutotaskObj parseAutotask(Element topNode)
    {
        AutotaskObj  obj = new AutotaskObj();

        try
        {
            if(!topNode.isRootElement())
            {
                logger.error("parseAutotask()" + ", top node is not root node");

                return null;
            }

            Element child = topNode.getChild(AUTOTASK_XML);
            if(child == null)
            {
                return null;
            }

            Element node;

            node = child.getChild("enabled");
            if(node != null)
            {
                obj.setEnabled(MappingUtils.booleanValue(node.getTextTrim()));
            }

            // The enabled flag sits directly under autotask, while every other setting is read
            // only from inside autotask-server, matching the layout xmlAutotask writes.
            Element service = child.getChild(AUTOTASK_SERVER_XML);
            if(service != null)
            {
                node = service.getChild(USERNAME_XML);
                if(node != null)
                {
                    obj.setUsername(node.getTextTrim());
                }

                node = service.getChild(PASSWORD_XML);
                if(node != null)
                {
                    obj.setPassword(node.getTextTrim());
                }

                node = service.getChild(ACCOUNT_XML);
                if(node != null)
                {
                    obj.setAccount(node.getTextTrim());
                }

                node = service.getChild(TICKET_PRIORITY_XML);
                if(node != null)
                {
                    obj.setTicketPriority(node.getTextTrim());
                }

                node = service.getChild(TICKET_QUEUE_XML);
                if(node != null)
                {
                    obj.setTicketQueue(node.getTextTrim());
                }

                node = service.getChild(PRODUCT_TYPE_XML);
                if(node != null)
                {
                    obj.setProductType(node.getTextTrim());
                }

                node = service.getChild(CONFIGURATION_ITEM_XML);
                if(node != null)
                {
                    obj.setConfigurationItem(MappingUtils.booleanValue(node.getTextTrim()));
                }
            }
        }
        catch(Throwable e)
        {
            e.printStackTrace();

            logger.error(e.getMessage(), e);
        }

        return obj;
    }
}
