/*
 * Reads and writes the revision log, converting between revision elements under the root's
 * revision-history element and RevisionHistoryObj arrays of module id, long time and comment. Both
 * methods accept only the document root and log failures instead of throwing them.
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
	static Logger 					logger 						= Logger.getLogger(RevisionHistory.class);
	
	public static final String REVISION_HISTORY_XML 	= "revision-history";
	public static final String REVISION_XML		= "revision";
	public static final String MODULE_ID_XML	= "module-id";
	public static final String TIME_XML			= "time";
	public static final String COMMENT_XML			= "comment";
	
	public static RevisionHistoryObj[] parseRevisionHistories(Element rootElem)
	{
		ArrayList revisionHistories = new ArrayList();

		try {
			if (rootElem.isRootElement() == false) {
				logger.error("parseRevisionHistories(), rootElem is not root node");
				return null;
			}

			// Unlike the other list parsers here, a missing revision-history element returns null
			// rather than an empty array, so callers must handle both null and empty results.
			Element revHistsElem = rootElem.getChild(REVISION_HISTORY_XML);
			if (revHistsElem == null)
				return null;
			// Maybe there is <revision-history> element without any children ... just be careful for that case:
			List revisions = (List) revHistsElem.getChildren(REVISION_XML);
			for (Iterator iter = revisions.iterator(); iter.hasNext();) {
				Element revElem = (Element) iter.next();

				String moduleId = revElem.getChildTextTrim(MODULE_ID_XML);
				// Missing or non-numeric time text makes Long.parseLong throw, and the outer catch
				// then stops the loop with the revisions read so far.
				long time = Long.parseLong(revElem.getChildTextTrim(TIME_XML));
				// An absent comment becomes an empty string, whereas an absent module-id is passed
				// to the constructor as null.
				String comment = "";
				if (revElem.getChild(COMMENT_XML) != null)
					comment = revElem.getChildTextTrim(COMMENT_XML);				
				
				RevisionHistoryObj rhObj = new RevisionHistoryObj(moduleId, time, comment);				
				revisionHistories.add(rhObj);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return (RevisionHistoryObj[]) revisionHistories.toArray(new RevisionHistoryObj[0]);
	}
	
	public static void xmlRevisionHistories(Element rootElem, RevisionHistoryObj[] revisionHistories)
	{
		try {
			if (rootElem.isRootElement() == false) {
				logger.error("xmlRevisionHistories(), top node is not root node");
				return;
			}
	
			Element revHistsElem = rootElem.getChild(REVISION_HISTORY_XML);
			if (revHistsElem == null) {
				revHistsElem = new Element(REVISION_HISTORY_XML);
				rootElem.addContent(revHistsElem);
			}
			
			// Each revision element is filled completely before it is appended after any existing
			// revisions, so the output follows array order.
			for (int i=0; i<revisionHistories.length; i++)
			{
				Element revElem = new Element(REVISION_XML);
				Element moduleIdElem = new Element(MODULE_ID_XML);
				moduleIdElem.setText(revisionHistories[i].getModuleId());
				revElem.addContent(moduleIdElem);
				
				Element timeElem = new Element(TIME_XML);
				timeElem.setText(String.valueOf(revisionHistories[i].getTime()));
				revElem.addContent(timeElem);
				
				String comment = revisionHistories[i].getComment();
				// A null comment writes no comment element, which parseRevisionHistories turns
				// back into an empty string.
				if (comment != null) {
					Element commenetElem = new Element(COMMENT_XML);
					commenetElem.setText(revisionHistories[i].getComment());
					revElem.addContent(commenetElem);					
				}
				revHistsElem.addContent(revElem);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
