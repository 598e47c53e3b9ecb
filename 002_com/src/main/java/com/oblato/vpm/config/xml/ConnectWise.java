/*
 * Converts ConnectWise connection settings between a ConnectWiseObj and a JDOM element tree, in
 * both directions. xmlConnectWise appends a connectwise element, holding an enabled flag and a
 * cw-server block of host, company, key and id children, to a caller-supplied element.
 * parseConnectWise reads the same layout back from a document root. Both methods share the tag
 * constants, so a renamed tag keeps written files readable, and both catch every Throwable and
 * only log it.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.ConnectWiseObj;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * @ClassName: ConnectWise
 * @Description: The class to translate between ConnectWiseObj and XML file entry
 */
public class ConnectWise {
    static Logger logger = Logger.getLogger(ConnectWise.class);

    /**
     * Tag names for the connectwise subtree: host, company, both API keys, company id, ticket
     * priority, service board and existing-configuration all sit under cw-server, not directly
     * under connectwise.
     */
    public static final String
            CONNECTWISE_XML = "connectwise",
            CW_SERVER_XML = "cw-server",
            HOST_XML = "host",
            COMPANY_XML = "company",
            PUBLIC_API_KEY_XML = "public-api-key",
            PRIVATE_API_KEY_XML = "private-api-key",
            COMPANY_ID_XML = "company-id",
            TICKET_PRIORITY_XML = "ticket-priority",
            SERVICE_BOARD_XML = "service-board",
            CONFIGURATION_XML = "existing-configuration";

    /**
     * A null root or object adds nothing. The connectwise element is attached to root before its
     * children are filled, so an exception part way through leaves a partly built entry in root,
     * and the error is only logged.
     */
    public static void xmlConnectWise(Element root, ConnectWiseObj connWiseObj)
    {
        if (root == null || connWiseObj == null)
        {
            return;
        }

        try
        {
            Element cwCFGElem = new Element(CONNECTWISE_XML);
            root.addContent(cwCFGElem);

            Element eleEnable = new Element("enabled");
            // The enabled flag is written with MappingUtils.fromOnOffFlag and read back with
            // MappingUtils.booleanValue, so the two must stay matched.
            cwCFGElem.addContent(eleEnable.setText(MappingUtils.fromOnOffFlag(connWiseObj.getEnabled())));

            Element eleCWServ = new Element(CW_SERVER_XML);
            cwCFGElem.addContent(eleCWServ);

            Element eleHost = new Element(HOST_XML);
            eleCWServ.addContent(eleHost.setText(connWiseObj.getHost()));

            Element eleCompany = new Element(COMPANY_XML);
            eleCWServ.addContent(eleCompany.setText(connWiseObj.getCompany()));

            Element elePublicAPIKey = new Element(PUBLIC_API_KEY_XML);
            eleCWServ.addContent(elePublicAPIKey.setText(connWiseObj.getPublicApiKey()));

            Element elePrivateAPIKey = new Element(PRIVATE_API_KEY_XML);
            eleCWServ.addContent(elePrivateAPIKey.setText(connWiseObj.getPrivateApiKey()));

            Element eleCompanyId = new Element(COMPANY_ID_XML);
            eleCWServ.addContent(eleCompanyId.setText(connWiseObj.getCompanyId()));

            // An empty ticket priority or service board writes no element, so a later parse leaves
            // that field as the ConnectWiseObj constructor set it.
            if (!connWiseObj.getTicketPriority().isEmpty())
            {
                Element eleTicketPriority = new Element(TICKET_PRIORITY_XML);
                eleCWServ.addContent(eleTicketPriority.setText(connWiseObj.getTicketPriority()));
            }

            if (!connWiseObj.getServiceBoard().isEmpty())
            {
                Element eleServiceBoard = new Element(SERVICE_BOARD_XML);
                eleCWServ.addContent(eleServiceBoard.setText(connWiseObj.getServiceBoard()));
            }

            // Configuration is a Boolean that may be null; null writes no element, and anything
            // else is unboxed and written as an on/off flag.
            if (connWiseObj.getConfiguration() != null)
            {
                Element eleCFGExisting = new Element(CONFIGURATION_XML);
                eleCWServ.addContent(eleCFGExisting.setText(MappingUtils.fromOnOffFlag(connWiseObj.getConfiguration().booleanValue())));
            }

        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Returns null when root is not the document root or has no connectwise child. A null root
     * throws inside the try and so yields a fresh default object instead. A missing child leaves
     * its field at the default, and an exception part way returns the object filled up to that
     * point.
     */
    public static ConnectWiseObj parseConnectWise(Element root)
    {
        ConnectWiseObj connWiseObj = new ConnectWiseObj();

        try
        {
            // isRootElement is true only for an element whose parent is the Document, so a
            // sub-element passed here is rejected.
            if (!root.isRootElement())
            {
                logger.error("parseConnectWise(), top node is not root node");
                return null;
            }

            Element eleCWCFG = root.getChild(CONNECTWISE_XML);
            if (eleCWCFG == null)
            {
                return null;
            }

            Element eleEnabled = eleCWCFG.getChild("enabled");
            if (eleEnabled != null)
            {
                connWiseObj.setEnabled(MappingUtils.booleanValue(eleEnabled.getTextTrim()));
            }

            Element eleCWServer = eleCWCFG.getChild(CW_SERVER_XML);
            if (eleCWServer != null)
            {
                // Every value is read with getTextTrim, so whitespace and line breaks around it in
                // the file are dropped before the setter sees it.
                Element eleHost = eleCWServer.getChild(HOST_XML);
                if (eleHost != null)
                {
                    connWiseObj.setHost(eleHost.getTextTrim());
                }

                Element eleCompany = eleCWServer.getChild(COMPANY_XML);
                if (eleCompany != null)
                {
                    connWiseObj.setCompany(eleCompany.getTextTrim());
                }

                Element elePublicApiKey = eleCWServer.getChild(PUBLIC_API_KEY_XML);
                if (elePublicApiKey != null)
                {
                    connWiseObj.setPublicApiKey(elePublicApiKey.getTextTrim());
                }

                Element elePrivateApiKey = eleCWServer.getChild(PRIVATE_API_KEY_XML);
                if (elePrivateApiKey != null)
                {
                    connWiseObj.setPrivateApiKey(elePrivateApiKey.getTextTrim());
                }

                Element eleCompanyId = eleCWServer.getChild(COMPANY_ID_XML);
                if (eleCompanyId != null)
                {
                    connWiseObj.setCompanyId(eleCompanyId.getTextTrim());
                }

                Element eleTicketPriority = eleCWServer.getChild(TICKET_PRIORITY_XML);
                if (eleTicketPriority != null)
                {
                    connWiseObj.setTicketPriority(eleTicketPriority.getTextTrim());
                }

                Element eleServiceBoard = eleCWServer.getChild(SERVICE_BOARD_XML);
                if (eleServiceBoard != null)
                {
                    connWiseObj.setServiceBoard(eleServiceBoard.getTextTrim());
                }

                Element eleCFGExisting = eleCWServer.getChild(CONFIGURATION_XML);
                if (eleCFGExisting != null)
                {
                    connWiseObj.setConfiguration(MappingUtils.booleanValue(eleCFGExisting.getTextTrim()));
                }
            }

            return connWiseObj;

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return connWiseObj;

    }

}
