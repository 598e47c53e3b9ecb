/*
 * Reads and writes the revision-history section under a JDOM document root, where each revision
 * holds a module-id, a numeric time and an optional comment. parseRevisionHistories turns the
 * revision children into RevisionHistoryObj instances, and xmlRevisionHistories appends one
 * revision element per object, creating the section if needed. Both methods require the document
 * root and catch and log any Throwable.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.RevisionHistoryObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class RevisionHistory
{
    static Logger logger = Logger.getLogger(RevisionHistory.class);
    public static final String REVISION_HISTORY_XML = "revision-history";
    public static final String REVISION_XML = "revision";
    public static final String MODULE_ID_XML = "module-id";
    public static final String TIME_XML = "time";
    public static final String COMMENT_XML = "comment";

    /**
     * Returns null when rootElem is not the root and also when the revision-history element is
     * missing. A missing or non-numeric time makes Long.parseLong throw, which ends the loop; the
     * revisions parsed before it are still returned.
     */
    public static RevisionHistoryObj[] parseRevisionHistories(Element rootElem)
    {
        List list = new ArrayList();

        try
        {
            if (!rootElem.isRootElement())
            {
                logger.error("parseRevisionHistories(), rootElem is not root node");

                return null;
            }

            Element revHistElem = rootElem.getChild(REVISION_HISTORY_XML);

            if (revHistElem == null)
                return null;

            List revList = revHistElem.getChildren(REVISION_XML);

            for (Iterator itr = revList.iterator(); itr.hasNext();)
            {
                Element revElem = (Element) itr.next();
                // getChildTextTrim gives null for a missing module-id, and that null is passed
                // into the object unchanged.
                String modId = revElem.getChildTextTrim(MODULE_ID_XML);
                long time = Long.parseLong(revElem.getChildTextTrim(TIME_XML));
                String comment = "";

                // A revision without a comment element gets an empty comment instead of null.
                if (revElem.getChild(COMMENT_XML) != null)
                    comment = revElem.getChildTextTrim(COMMENT_XML);

                list.add(new RevisionHistoryObj(modId, time, comment));
            }
        }
        catch (Throwable tw)
        {
            tw.printStackTrace();
            logger.error(tw.getMessage(), tw);
        }

        return ((RevisionHistoryObj[]) list.toArray(new RevisionHistoryObj[0]));
    }

    /**
     * Appends after any existing revisions. A null comment writes no comment element, so it reads
     * back as an empty string.
     */
    public static void xmlRevisionHistories(Element rootElem, RevisionHistoryObj[] revHistSet)
    {
        try
        {
            if (!rootElem.isRootElement())
            {
                logger.error("xmlRevisionHistories(), top node is not root node");

                return;
            }

            Element revHistNode = rootElem.getChild(REVISION_HISTORY_XML);

            if (revHistNode == null)
            {
                revHistNode = new Element(REVISION_HISTORY_XML);
                rootElem.addContent(revHistNode);
            }

            for (int i = 0; i < revHistSet.length; i++)
            {
                Element revNode = new Element(REVISION_XML);
                revNode.addContent(new Element(MODULE_ID_XML).setText(revHistSet[i].getModuleId()));
                // The time is written as a decimal long, the form Long.parseLong reads back.
                revNode.addContent(new Element(TIME_XML).setText(String.valueOf(revHistSet[i].getTime())));

                if (revHistSet[i].getComment() != null)
                    revNode.addContent(new Element(COMMENT_XML).setText(revHistSet[i].getComment()));

                revHistNode.addContent(revNode);
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
