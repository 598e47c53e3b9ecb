/*
 * Converts SD-WAN action definitions between a JDOM configuration tree and SdWanActionObj
 * instances, in both directions. parseSdWanActions walks root, then sdwan-action-list, then each
 * sdwan-action, and hands each element to parseSdWanObject, which fills one object or returns null
 * so that element is skipped. xmlSdWanActions writes the same shape under the root. It always
 * writes the older if-list form, and adds the newer members form with optional weights only when
 * the property manager's flag is set. Missing loss, latency and jitter are held as -1 on both
 * sides, so they round-trip as absent elements.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.SdWanActionObj.InterfaceEntry;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class SdWanAction {

  public static final Logger LOGGER = Logger.getLogger(SdWanAction.class);

  public static final String SD_WAN_ACTION_XML = "sdwan-action";

  /**
   * The parser and the writer share these element names, so renaming one changes both the format
   * that is accepted and the format that is produced.
   */
  private static final String SD_WAN_ACTION_LIST_XML = "sdwan-action-list";
  private static final String NAME_XML = "name";
  private static final String DESCRIPTION_XML = "description";
  private static final String PROPERTY_XML = "property";
  private static final String ALGORITHM_XML = "algorithm";
  private static final String IF_LIST_XML = "if-list";
  private static final String IF_NAME_XML = "if-name";
  private static final String MEMBERS_XML = "members";
  private static final String MEMBER_XML = "member";
  private static final String WEIGHT_XML = "weight";
  private static final String LOSS_XML = "loss";
  private static final String LATENCY_XML = "latency";
  private static final String JITTER_XML = "jitter";
  private static final String LOGICAL_OP_XML = "logical-op";
  private static final String FAILBACK_GRACE_PERIOD_XML = "failback-grace-period";

  /////////////////////////////////////////////////////////////////// methods
  /////////////////////////////////////////////////////////////////// parse
  /** parse SD WAN Action elements */
  public static List<SdWanActionObj> parseSdWanActions(Element element) {
    // Both early exits return this empty list, so callers always get a list and never null.
    List<SdWanActionObj> sdWanActions = new ArrayList<>();

    // check top node is root
    if (!element.isRootElement()) {
      LOGGER.error("parseSdWanActions(), top node is not root node");
      return sdWanActions;
    }
    Element listChild = element.getChild(SD_WAN_ACTION_LIST_XML);
    if (listChild == null) {
      return sdWanActions;
    }
    // Only children named sdwan-action are taken; any other children of the list element are
    // ignored.
    List<Element> sdWanActionList = listChild.getChildren(SD_WAN_ACTION_XML);
    if (sdWanActionList != null) {
      for (Object o : sdWanActionList) {
        // A null here means that element failed to parse. It is dropped, and the remaining actions
        // are still read.
        final SdWanActionObj sdWanObj = parseSdWanObject(o);
        if (sdWanObj != null) {
          sdWanActions.add(sdWanObj);
        }
      }
    }
    return sdWanActions;
  }

  /** parse SDWAN object */
  private static SdWanActionObj parseSdWanObject(Object o) {

    if (o == null) {
      return null;
    }
    SdWanActionObj sdWanObj = null;
    try {
      Element sdWanEl = (Element) o;
      Element hElm;

      // get name
      final String name = sdWanEl.getChildText(NAME_XML);
      // The name is stored as given, without trimming, while the description and the numeric
      // fields are read trimmed.
      sdWanObj = new SdWanActionObj(name);

      // get Description
      final String desc = sdWanEl.getChildTextTrim(DESCRIPTION_XML);
      sdWanObj.setDescription(desc);

      // get Property
      if ((hElm = sdWanEl.getChild(PROPERTY_XML)) != null) {
        // Property and algorithm keep the defaults of SdWanActionObj when their elements are
        // absent; only loss, latency and jitter are given an explicit -1.
        final int property = MappingUtils.intValue(PROPERTY_XML, hElm.getTextTrim());
        sdWanObj.setProperty(property);
      }

      // get algorithm
      if ((hElm = sdWanEl.getChild(ALGORITHM_XML)) != null) {
        final int algorithm = MappingUtils.intValue(ALGORITHM_XML, hElm.getTextTrim());
        sdWanObj.setAlgorithm(algorithm);
      }

      // get loss
      if ((hElm = sdWanEl.getChild(LOSS_XML)) != null) {
        sdWanObj.setLoss(MappingUtils.intValue(LOSS_XML, hElm.getTextTrim()));
      } else {
        // -1 marks the metric as unset. xmlSdWanActions leaves out any metric equal to -1, so an
        // action read without a loss element is written back without one.
        sdWanObj.setLoss(-1);
      }

      // get latency
      if ((hElm = sdWanEl.getChild(LATENCY_XML)) != null) {
        sdWanObj.setLatency(MappingUtils.intValue(LATENCY_XML, hElm.getTextTrim()));
      } else {
        sdWanObj.setLatency(-1);
      }

      // get jitter
      if ((hElm = sdWanEl.getChild(JITTER_XML)) != null) {
        sdWanObj.setJitter(MappingUtils.intValue(JITTER_XML, hElm.getTextTrim()));
      } else {
        sdWanObj.setJitter(-1);
      }

      // get logical operation
      if ((hElm = sdWanEl.getChild(LOGICAL_OP_XML)) != null) {
        sdWanObj.setLogicalOperation(MappingUtils.intValue(LOGICAL_OP_XML, hElm.getTextTrim()));
      }

      // failback-grace-period
      if ((hElm = sdWanEl.getChild(FAILBACK_GRACE_PERIOD_XML)) != null) {
        sdWanObj.setFailbackGracePeriod(
            MappingUtils.intValue(FAILBACK_GRACE_PERIOD_XML, hElm.getTextTrim()));
      }

      // if new version sdwan members & weight
      if ((hElm = sdWanEl.getChild(MEMBERS_XML)) != null && !hElm.getChildren().isEmpty()) {
        final List<Element> interfaceElementList = hElm.getChildren();
        List<InterfaceEntry> interfaceEntryList = new ArrayList<>();
        for (Element interfaceElement : interfaceElementList) {
          final String interfaceName = interfaceElement.getChildTextTrim(IF_NAME_XML);
          final String weight = interfaceElement.getChildTextTrim(WEIGHT_XML);
          // A member without a weight gets 0, so a weight of 20 gives 20. A non-numeric weight
          // makes parseInt throw, and the catch below then discards the whole action.
          interfaceEntryList.add(
              new InterfaceEntry(interfaceName, weight == null ? 0 : Integer.parseInt(weight)));
        }
        sdWanObj.setInterfaceList(interfaceEntryList);
      }
      // if old version sdwan members & weight
      else {
        // In the older form, each if-list child gives its trimmed text as an interface name
        // through the one-argument InterfaceEntry constructor, so no weight is read.
        hElm = sdWanEl.getChild(IF_LIST_XML);
        final List<Element> interfaceNameElementList = hElm.getChildren();
        List<InterfaceEntry> interfaceEntryList = new ArrayList<>();
        for (Element interfaceNameElement : interfaceNameElementList) {
          interfaceEntryList.add(new InterfaceEntry(interfaceNameElement.getTextTrim()));
        }
        sdWanObj.setInterfaceList(interfaceEntryList);
      }
    } catch (Throwable e) {
      e.printStackTrace();
      LOGGER.error(e.getMessage(), e);
      sdWanObj = null;
    }
    return sdWanObj;
  }

  public static void xmlSdWanActions(
      VPMPropertyManager propertyManager, Element elSdWans, SdWanActionObj[] sdWans) {
    // Both the root and the array must be present; the property manager is read once per action
    // below.
    Assert.isTrue(elSdWans != null);
    Assert.isTrue(sdWans != null);

    if (!elSdWans.isRootElement()) {
      LOGGER.error("xmlSdWanActions(), top node is not root node");
      return;
    }
    // A new sdwan-action-list is appended on each call without looking for an existing one, so
    // calling twice on one root gives two lists.
    Element elSdWansList = new Element(SD_WAN_ACTION_LIST_XML);
    elSdWans.addContent(elSdWansList);

    Element elSdWan;
    for (SdWanActionObj sdWan : sdWans) {
      elSdWan = new Element(SD_WAN_ACTION_XML);
      elSdWansList.addContent(elSdWan);
      elSdWan.addContent(new Element(NAME_XML).setText(sdWan.getName()));
      elSdWan.addContent(new Element(DESCRIPTION_XML).setText(sdWan.getDescription()));
      elSdWan.addContent(new Element(PROPERTY_XML).setText(String.valueOf(sdWan.getProperty())));
      elSdWan.addContent(new Element(ALGORITHM_XML).setText(String.valueOf(sdWan.getAlgorithm())));
      // Loss, latency and jitter are left out when they are -1, matching the parser, which turns a
      // missing element back into -1; the other fields are always written.
      if (sdWan.getLoss() != -1) {
        elSdWan.addContent(new Element(LOSS_XML).setText(String.valueOf(sdWan.getLoss())));
      }
      if (sdWan.getLatency() != -1) {
        elSdWan.addContent(new Element(LATENCY_XML).setText(String.valueOf(sdWan.getLatency())));
      }
      if (sdWan.getJitter() != -1) {
        elSdWan.addContent(new Element(JITTER_XML).setText(String.valueOf(sdWan.getJitter())));
      }
      elSdWan.addContent(
          new Element(LOGICAL_OP_XML).setText(String.valueOf(sdWan.getLogicalOperation())));
      elSdWan.addContent(
          new Element(FAILBACK_GRACE_PERIOD_XML)
              .setText(String.valueOf(sdWan.getFailbackGracePeriod())));

      // always write the old version config format
      Element elIfList = new Element(IF_LIST_XML);
      // Only interface names go into if-list; weights are not written in this form.
      elSdWan.addContent(elIfList);
      sdWan
          .getInterfaceList()
          .forEach(i -> elIfList.addContent(new Element(IF_NAME_XML).setText(i.ifName)));

      // add sd wan member and member name
      if (propertyManager.getWriteSdwanMembersFlag()) {
        Element elMembers = new Element(MEMBERS_XML);
        elSdWan.addContent(elMembers);
        sdWan
            .getInterfaceList()
            .forEach(
                i -> {
                  Element elMember = new Element(MEMBER_XML);
                  elMembers.addContent(elMember);
                  elMember.addContent(new Element(IF_NAME_XML).setText(i.ifName));
                  // weight only for algorithm 1
                  if (sdWan.getAlgorithm() == 1) {
                    // For any other algorithm the member has no weight element, and the parser
                    // then reads its weight as 0.
                    elMember.addContent(new Element(WEIGHT_XML).setText(Integer.toString(i.weight)));
                  }
                });
      }
    }
  }

  @Override
  public String toString() {
    // Returns only the simple class name and carries no state.
    return getClass().getSimpleName();
  }
}
