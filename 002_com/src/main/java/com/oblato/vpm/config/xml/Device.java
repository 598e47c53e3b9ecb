/*
 * Converts device records between DeviceObj arrays and a device-list element directly under a
 * document root. parseDevice walks each device element, requires a non-blank name, derives a
 * stealth flag from property bits and copies the optional type, MAC address and uuid. xmlDevice
 * appends entries in the same layout, writing the property in decimal so that parseDevice's
 * Integer.parseInt reads it back. Both methods log and swallow any Throwable.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.mobilesecurity.DeviceObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * @ClassName: Device
 * @Description: The class to parse XML file and translate it into device objects and vice versa
 */
public class Device {

    static Logger logger = Logger.getLogger(Device.class);

    /**
     * Tag names for the optional device elements; name, description and property are written as
     * literals in the methods.
     */
    public static final String
            DEVICE_LIST_XML = "device-list",
            DEVICE_XML = "device",
            DEVICE_TYPE_XML = "device-type",
            MAC_ADDRESS_XML = "mac-address",
            UUID_XML = "uuid"
            ;

    /**
     * Returns null when root is not the document root, an empty array when there is no device-list
     * or no device child, and otherwise the devices that parsed. Because the catch sits outside
     * the loop, a device whose property is not a decimal integer ends parsing there: devices
     * before it are returned and the rest are dropped.
     */
    public static DeviceObj[] parseDevice(Element root)
    {
        List<DeviceObj> deviceList = new ArrayList<DeviceObj>();

        try
        {
            /*
            <device-list>
                 <device>
                    <name>Device-1</name>
                    <description></description>
                    <property>0</property>
                    <device-type>...</device-type>
                    <mac-address>...</mac-address>
                    <uuid>...</uuid>
                 </device>
            </device-list>
             */
            if (!root.isRootElement())
            {
                logger.error("parseDevice(), top node is not root node");
                return null;
            }
            if (root.getChild(DEVICE_LIST_XML) == null)
            {
                logger.info("parseDevice(), no device-list node");
                return new DeviceObj[0];
            }

            // device list, not necessarily
            List devices = root.getChild(DEVICE_LIST_XML).getChildren(DEVICE_XML);
            if (0 == devices.size())
            {
                logger.info("parseDevice(), no device node");
                return new DeviceObj[0];
            }

            for (Iterator iDeviceGroup = devices.iterator(); iDeviceGroup.hasNext(); )
            {
                // device
                Element nodeDevice = (Element)iDeviceGroup.next();

                // definition
                String strDeviceName = null;
                String strDescription = "";
                int nProperty = 0;
                int stealth = 0;

                // section - Name
                Element nodeName = nodeDevice.getChild("name");
                if (nodeName != null)
                {
                    strDeviceName = nodeName.getTextTrim();
                }
                // The name is trimmed first, so a name of only whitespace counts as empty and the
                // device is skipped with an error log.
                if (strDeviceName == null || strDeviceName.equals(""))
                {
                    // the name must not be null
                    logger.error("parseDeviceGroups(), no name info");
                    continue;
                }

                // section - Description
                Element nodeDescr = nodeDevice.getChild("description");
                if (nodeDescr != null)
                {
                    strDescription = nodeDescr.getTextTrim();
                }

                // section - Property
                Element nodeProperty = nodeDevice.getChild("property");
                if (nodeProperty != null)
                {
                    nProperty = Integer.parseInt(nodeProperty.getTextTrim());
                }
                // Any of bits 0x02, 0x04, 0x08 or 0x80 marks the device stealth. Example: property
                // 6 sets 0x02 and 0x04, giving stealth true; property 0x11 sets none of them,
                // giving false.
                if (((nProperty&2) > 0) || ((nProperty&4) > 0) ||
                        ((nProperty&8) > 0) || ((nProperty&0x80) > 0))
                {
                    stealth = 1;
                }

                // make it
                DeviceObj theDevice = new DeviceObj(strDeviceName, strDescription, (stealth==1)?true:false);
                // The full property value is kept beside the derived stealth flag, so xmlDevice
                // writes back the original number rather than just the flag.
                theDevice.setProperty(nProperty);

                Element nodeDeviceType = nodeDevice.getChild(DEVICE_TYPE_XML);
                if (nodeDeviceType != null)
                {
                    // The text goes through MappingUtils.toDeviceType, which is paired with
                    // MappingUtils.fromDeviceType on the write side.
                    theDevice.setDeviceType(MappingUtils.toDeviceType(nodeDeviceType.getTextTrim()));
                }

                Element nodeMacAddr = nodeDevice.getChild(MAC_ADDRESS_XML);
                if (nodeMacAddr != null)
                {
                    theDevice.setMacAddress(nodeMacAddr.getTextTrim());
                }

                Element nodeUuid = nodeDevice.getChild(UUID_XML);
                if (nodeUuid != null)
                {
                    theDevice.setUuid(nodeUuid.getTextTrim());
                }

                deviceList.add(theDevice);

            }

        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return deviceList.toArray(new DeviceObj[0]);
    }

    /**
     * Appends devices to the existing device-list under root, creating it only when absent.
     * Nothing already there is removed, so calling this twice with the same array writes each
     * device twice. A root that is not the document root writes nothing.
     */
    public static void xmlDevice(Element root, DeviceObj[] devices)
    {
        try
        {
            if (!root.isRootElement())
            {
                logger.error("xmlDevice(), top node is not root node");
                return;
            }

            Element eleGrpsXML = root.getChild(DEVICE_LIST_XML);
            if (eleGrpsXML == null)
            {
                // Create the one if not exists
                eleGrpsXML = new Element(DEVICE_LIST_XML);
                root.addContent(eleGrpsXML);
            }

            // Append
            for (DeviceObj device : devices)
            {
                Element eleDeviceXML = new Element(DEVICE_XML);
                eleGrpsXML.addContent(eleDeviceXML);

                // Name
                eleDeviceXML.addContent(new Element("name").setText(device.getName()));

                // Description
                if (device.getDescr() != null)
                {
                    // Description is written only when non-null; parseDevice turns an absent
                    // description into an empty string.
                    Element eleDesc = new Element("description");
                    eleDeviceXML.addContent(eleDesc.setText(device.getDescr()));
                }

                // Property
                eleDeviceXML.addContent(new Element("property").setText(String.valueOf(device.getProperty())));

                // Device Type
                if (device.getDeviceType() != null)
                {
                    // Type, MAC address and uuid are optional: a null value writes no element, and
                    // parseDevice then leaves that field unset.
                    eleDeviceXML.addContent(new Element(DEVICE_TYPE_XML).setText(MappingUtils.fromDeviceType(device.getDeviceType())));
                }

                // MAC Address
                if (device.getMacAddress() != null)
                {
                    eleDeviceXML.addContent(new Element(MAC_ADDRESS_XML).setText(device.getMacAddress()));
                }

                // UUID
                if (device.getUuid() != null)
                {
                    eleDeviceXML.addContent(new Element(UUID_XML).setText(device.getUuid()));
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
