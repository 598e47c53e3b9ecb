/*
 * Converts device groups between DeviceGroupObj arrays and a device-group-list element directly
 * under a document root. A group has a name, description and property number, plus an item-list
 * whose items each carry a type and the name of a member device or of a nested group.
 * parseDeviceGroups builds the groups and their items. xmlDeviceGroups appends groups in the same
 * layout, choosing the name tag from the item type so the parser finds it again. Both methods log
 * and swallow any Throwable.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj.DeviceGroupItemObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * @ClassName: DeviceGroup
 * @Description: The class to parse XML file and translate it into device group objects and vice versa
 */
public class DeviceGroup {

    static Logger logger = Logger.getLogger(DeviceGroup.class);

    /**
     * Tag names for the group list and its items; device-name and device-group-name are
     * alternatives, and which one an item holds depends on its type.
     */
    public static final String
            DEVICE_GROUP_LIST_XML = "device-group-list",
            DEVICE_GROUP_XML = "device-group",
            ITEM_LIST_XML = "item-list",
            ITEM_XML = "item",
            TYPE_XML = "type",
            DEVICE_NAME_XML = "device-name",
            DEVICE_GROUP_NAME_XML = "device-group-name"
            ;

    /**
     * Returns null when root is not the document root, an empty array when there is no
     * device-group-list or no device-group child, and otherwise the groups parsed. Groups without
     * a non-blank name are skipped. The catch is outside the loop, so a non-numeric property, or
     * any other exception in a group or item, stops parsing and returns only the groups completed
     * before it.
     */
    public static DeviceGroupObj[] parseDeviceGroups(Element root)
    {
        List<DeviceGroupObj> deviceGroupList = new ArrayList<DeviceGroupObj>();

        try
        {
            /*
            <device-group-list>
                 <device-group>
                    <name>AdminGroup</name>
                    <description>Admin group</description>
                    <property>2</property>
                    <item-list>
                         <item>
                              <type>...</type>
                              <device-name>...</device-name>
                         </item>
                         <item>
                              <type>...</type>
                              <device-group-name>...</device-group-name>
                         </item>
                    </item-list>
                 </device-group>
            </device-group-list>
             */
            if (!root.isRootElement())
            {
                logger.error("parseDeviceGroups(), top node is not root node");
                return null;
            }
            if (root.getChild(DEVICE_GROUP_LIST_XML) == null)
            {
                logger.info("parseDeviceGroups(), no device-group-list node");
                return new DeviceGroupObj[0];
            }

            // device group list, not necessarily
            List devicegroups = root.getChild(DEVICE_GROUP_LIST_XML).getChildren(DEVICE_GROUP_XML);
            if (0 == devicegroups.size())
            {
                logger.info("parseDeviceGroups(), no device-group node");
                return new DeviceGroupObj[0];
            }

            for (Iterator iDeviceGroup = devicegroups.iterator(); iDeviceGroup.hasNext(); )
            {
                // device group
                Element nodeDeviceGroup = (Element)iDeviceGroup.next();

                // definition
                String strDeviceGroupName = null;
                String strDescription = "";
                int nProperty = 0;
                int stealth = 0;

                // section - Name
                Element nodeName = nodeDeviceGroup.getChild("name");
                if (nodeName != null)
                {
                    strDeviceGroupName = nodeName.getTextTrim();
                }
                if (strDeviceGroupName == null || strDeviceGroupName.equals(""))
                {
                    // the name must not be null
                    logger.error("parseDeviceGroups(), no name info");
                    continue;
                }

                // section - Description
                Element nodeDescr = nodeDeviceGroup.getChild("description");
                if (nodeDescr != null)
                {
                    strDescription = nodeDescr.getTextTrim();
                }

                // section - Property
                Element nodeProperty = nodeDeviceGroup.getChild("property");
                if (nodeProperty != null)
                {
                    nProperty = Integer.parseInt(nodeProperty.getTextTrim());
                }
                // Same stealth rule as for devices: any of bits 0x02, 0x04, 0x08 or 0x80 makes the
                // group stealth. Example: property 2, as in the sample above, sets 0x02 and gives
                // stealth true; property 1 gives false.
                if (((nProperty&2) > 0) || ((nProperty&4) > 0) ||
                        ((nProperty&8) > 0) || ((nProperty&0x80) > 0))
                {
                    stealth = 1;
                }

                // make it
                DeviceGroupObj theDeviceGroup = new DeviceGroupObj(strDeviceGroupName, strDescription, (stealth==1)?true:false);
                // The raw property is stored as well, so writing the group back reproduces the
                // original number.
                theDeviceGroup.setProperty(nProperty);

                // Item List
                Element nodeItemList = nodeDeviceGroup.getChild(ITEM_LIST_XML);
                // A group with no item-list element keeps the item list DeviceGroupObj starts
                // with; item elements are read in file order.
                if (nodeItemList != null)
                {
                    for (Iterator iItem = nodeItemList.getChildren(ITEM_XML).iterator(); iItem.hasNext(); )
                    {
                        // item
                        Element nodeItem = (Element)iItem.next();
                        // Each item starts from a new DeviceGroupItemObj; if there is no type
                        // element, the switch below runs on the type that object starts with.
                        DeviceGroupItemObj theItem = new DeviceGroupItemObj();

                        // type
                        Element nodeType = nodeItem.getChild(TYPE_XML);
                        if (nodeType != null)
                        {
                            theItem.setType(MappingUtils.toDeviceGroupItemType(nodeType.getTextTrim()));
                        }

                        // name
                        Element nodeName2 = null;
                        // The type selects which tag holds the name: DEVICE reads device-name,
                        // DEVICE_GROUP reads device-group-name, and any other type reads no name.
                        // A name stored under the wrong tag for its type is ignored.
                        switch (theItem.getType())
                        {
                            case DEVICE:
                                nodeName2 = nodeItem.getChild(DEVICE_NAME_XML);
                                break;
                            case DEVICE_GROUP:
                                nodeName2 = nodeItem.getChild(DEVICE_GROUP_NAME_XML);
                                break;
                        }
                        if (nodeName2 != null)
                        {
                            theItem.setName(nodeName2.getTextTrim());
                        }

                        // The item is added even when no name was found, so the group keeps one
                        // entry per item element.
                        theDeviceGroup.getItems().add(theItem);
                    }
                }

                deviceGroupList.add(theDeviceGroup);

            }

        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return deviceGroupList.toArray(new DeviceGroupObj[0]);
    }

    /**
     * Appends groups to the existing device-group-list under root, creating the list only when
     * absent. Existing groups are not replaced, so repeated calls duplicate entries. A root that
     * is not the document root writes nothing.
     */
    public static void xmlDeviceGroups(Element root, DeviceGroupObj[] groups)
    {
        try
        {
            if (!root.isRootElement())
            {
                logger.error("xmlDeviceGroups(), top node is not root node");
                return;
            }

            Element eleGrpsXML = root.getChild(DEVICE_GROUP_LIST_XML);
            if (eleGrpsXML == null)
            {
                // Create the one if not exists
                eleGrpsXML = new Element(DEVICE_GROUP_LIST_XML);
                root.addContent(eleGrpsXML);
            }

            // Append
            for (DeviceGroupObj group : groups)
            {
                Element eleGrpXML = new Element(DEVICE_GROUP_XML);
                eleGrpsXML.addContent(eleGrpXML);

                // Name
                eleGrpXML.addContent(new Element("name").setText(group.getName()));

                // Description
                if (group.getDescr() != null)
                {
                    // Description is written only when non-null; parseDeviceGroups reads an absent
                    // description as an empty string.
                    Element eleDesc = new Element("description");
                    eleGrpXML.addContent(eleDesc.setText(group.getDescr()));
                }

                // Property
                eleGrpXML.addContent(new Element("property").setText(String.valueOf(group.getProperty())));

                // Item List
                if (group.getItems() != null && group.getItems().size() > 0)
                {
                    // An item-list is written only for a non-empty item list, so on reading, a
                    // null list and an empty list both come back as a group with no item-list
                    // element.
                    Element eleItemList = new Element(ITEM_LIST_XML);
                    eleGrpXML.addContent(eleItemList);

                    // Item
                    for (DeviceGroupItemObj item : group.getItemsArray())
                    {
                        Element eleItem = new Element(ITEM_XML);
                        eleItemList.addContent(eleItem);

                        // type
                        eleItem.addContent(new Element(TYPE_XML).setText(MappingUtils.fromDeviceGroupItemType(item.getType())));

                        // name
                        Element eleItemName = null;
                        // Mirrors the read-side switch: the name goes under device-name for DEVICE
                        // and under device-group-name for DEVICE_GROUP, so parseDeviceGroups looks
                        // under the same tag.
                        switch (item.getType())
                        {
                            case DEVICE:
                                eleItemName = new Element(DEVICE_NAME_XML).setText(item.getName());
                                break;
                            case DEVICE_GROUP:
                                eleItemName = new Element(DEVICE_GROUP_NAME_XML).setText(item.getName());
                                break;
                        }
                        // eleItemName stays null for a type the switch does not cover, and that
                        // item is then written with its type only.
                        if (eleItemName != null)
                        {
                            eleItem.addContent(eleItemName);
                        }

                    }

                }

            }

        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }


}
