/*
 * Reads and writes security zones, each a name plus a list of interface numbers, between a JDOM
 * root and SecurityZoneObj arrays. parseSecurityZones reads root, then security-zone-list, then
 * each security-zone. It accepts an interface number either directly inside an if-num or inside a
 * nested if-num. xmlSecurityZones writes the direct form into an existing or a new list. Both
 * methods log exceptions and swallow them.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.SecurityZoneObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class SecurityZone {

  static Logger logger = Logger.getLogger(SecurityZone.class);

  public static final String SECURITY_ZONE_LIST_XML = "security-zone-list";
  public static final String SECURITY_ZONE_XML = "security-zone";
  public static final String IF_NUM_LIST_XML = "if-num-list";
  public static final String IF_NUM_XML = "if-num";

  /////////////////////////////////////////////////////////////////// methods
  /////////////////////////////////////////////////////////////////// parse
  /** parse Security Zone elements */
  public static SecurityZoneObj[] parseSecurityZones(Element element) {
    ArrayList list = new ArrayList();

    try {
      // check top node is root
      if (!element.isRootElement()) {
        logger.error("parseSecurityZones(), top node is not root node");
        // A tree whose top node is not the root gives null, while a missing list gives an empty
        // array, so callers can see two different empty results.
        return (null);
      }

      Element listChild = element.getChild(SECURITY_ZONE_LIST_XML);
      if (listChild == null) {
        return new SecurityZoneObj[0];
      }
      List szList = listChild.getChildren(SECURITY_ZONE_XML);

      Iterator itSz = szList.iterator();
      String name;
      SecurityZoneObj pSz;
      boolean predefined;
      while (itSz.hasNext()) {
        Element szEl = (Element) itSz.next();
        name = null;
        // Zones read here are never predefined and get an empty description; only the name and the
        // if-nums come from the XML.
        predefined = false;

        // get name
        Element child = szEl.getChild("name");
        if (child != null) {
          name = child.getTextTrim();
        }
        // A zone with a missing or blank name is logged and skipped, and later zones are still
        // read.
        if (name == null || name.equals("")) {
          logger.error("parseSecurityZones(), no name info");
          continue;
        }

        pSz = new SecurityZoneObj(name, "", predefined);
        // The zone is added before its if-nums are parsed. If a number fails to parse, the zone
        // stays in the result with the numbers read so far, and later zones are not read.
        list.add(pSz);

        // get if-nums
        Element elIfNums;
        if ((elIfNums = szEl.getChild(IF_NUM_LIST_XML)) != null) {
          List ifNumList = elIfNums.getChildren(IF_NUM_XML);
          Iterator itIfNum = ifNumList.iterator();
          while (itIfNum.hasNext()) {

            Element hElm = (Element) itIfNum.next();
            int ifnum;
            // the number sits in a nested if-num, or in the if-num itself as xmlSecurityZones
            // writes it
            if (hElm.getChild(IF_NUM_XML) != null || hElm.getTextTrim().length() == 0)
              hElm = hElm.getChild(IF_NUM_XML);
            // For example, <if-num>3</if-num> has no nested child and non-empty text, so 3 is
            // used. <if-num/> has neither, so getChild yields null and the entry is skipped.
            if (hElm != null) {
              ifnum = Integer.parseInt(hElm.getTextTrim());
              pSz.addIfNum(new Integer(ifnum));
            }
          }
        }
      }

    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    // The typed empty array makes toArray return SecurityZoneObj[]. It holds whatever was
    // collected before any exception.
    SecurityZoneObj _pSzs[] = new SecurityZoneObj[0];
    return ((SecurityZoneObj[]) list.toArray(_pSzs));
  }

  /** convert a array of Security Zone Objects to XML representation */
  public static void xmlSecurityZones(Element element, SecurityZoneObj szs[]) {

    try {
      Element elSecZones, elSecZone;

      // check top node is root
      if (!element.isRootElement()) {
        logger.error("xmlSecurityZones(), top node is not root node");
        return;
      }

      // An empty array writes nothing, not even the list element.
      if (szs.length == 0) {
        return;
      }

      // An existing security-zone-list is reused, so new zones are appended after any zones
      // already in it.
      if ((elSecZones = element.getChild(SECURITY_ZONE_LIST_XML)) == null) {
        elSecZones = new Element(SECURITY_ZONE_LIST_XML);
        element.addContent(elSecZones);
      }
      for (int i = 0; i < szs.length; i++) {
        elSecZone = new Element(SECURITY_ZONE_XML);
        elSecZones.addContent(elSecZone);

        // add name
        elSecZone.addContent(new Element("name").setText(szs[i].getName()));

        // add if-nums
        Element elIfNums = new Element(IF_NUM_LIST_XML);
        // if-num-list is written even when the zone has no interface numbers.
        elSecZone.addContent(elIfNums);

        Integer[] ifNums = szs[i].getIfNums();
        for (int j = 0; j < ifNums.length; j++) {
          Element elIfNum = new Element(IF_NUM_XML).setText(Integer.toString(ifNums[j].intValue()));
          elIfNums.addContent(elIfNum);
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
}
