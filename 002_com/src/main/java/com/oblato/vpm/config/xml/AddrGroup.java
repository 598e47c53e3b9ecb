/*
 * Converts address groups between a JDOM configuration tree and
 * AddressGroupObj/AddressGroupMembObj objects, in both directions. parseAddrGroups reads each
 * address-group element under address-group-list on the root and passes every member child to
 * parseAddrGroupMember. xmlAddrGroups works the other way: it appends group elements under that
 * list and writes each member through xmlAddrGroupMember. Member handling branches on the type
 * string that MappingUtils maps, and each type has its own child element names. A type added on
 * one side needs matching branches on the other. Both public methods require the root element and
 * report failures by logging rather than throwing.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class AddrGroup
{    
    /**
     * Shared by all four methods; every failure path logs here instead of propagating an
     * exception.
     */
    static Logger logger = Logger.getLogger(AddrGroup.class);
    
    /**
     * Element names used by both the reader and the writer, so renaming one changes the format
     * that is parsed and the format that is written.
     */
    public static final String		ADR_GRP_LIST_XML		= "address-group-list";
    public static final String		ADR_GRP_XML				= "address-group";
    public static final String		ADR_GRP_MEMB_LIST_XML	= "addr-group-member";
    public static final String		ADR_GRP_NAME_XML		= "addr-group-name";
    public static final String        DYNAMIC_ADDR_XML        = "dynamic-addrs";
    
    /**
     * Returns null only when the element is not the root, and an empty array when there is no
     * address-group-list child. Otherwise it returns one object per group that has a non-empty
     * name. If any exception occurs, such as a non-numeric property, the catch ends the loop. The
     * groups built so far are returned, and the failing group and every later one are dropped.
     */
    public static AddressGroupObj[] parseAddrGroups(Element element)
    {
        List<AddressGroupObj> addrGroups = new ArrayList<AddressGroupObj>();
        AddressGroupObj addrGroupObj;
        
        try {
            Element groupElement;
            
            // The list is looked up as a direct child, so the root must be passed in, not the list
            // element itself.
            if (!element.isRootElement())
            {
                logger.error("parseAddrGroups(), top node is not root node");
                return null;                
            }
            
            // A missing list means no groups are configured; it is not an error.
            if (element.getChild(ADR_GRP_LIST_XML) == null)
            {
                return new AddressGroupObj[0];
            }
            
            List<Element> groupElements = element.getChild(ADR_GRP_LIST_XML).getChildren(ADR_GRP_XML);
            
            for (Iterator<Element> groups = groupElements.iterator(); groups.hasNext();)
            {
                String name = null, descr = null;
                // Defaults to 0 when the property element is absent, which leaves isSys false.
                int property = 0;
                groupElement = (Element)groups.next();
                
                Element temp = groupElement.getChild("name");
                if (temp != null)
                    name = temp.getTextTrim();
                
                // Text is trimmed first, so a whitespace-only name also counts as missing and the
                // group is skipped.
                if ((name == null) || name.equals(""))
                {
                    logger.error("parseAddrGroups(), no name info");
                    continue;
                }                
                
                temp = groupElement.getChild("description");
                if (temp != null)
                    descr = temp.getTextTrim();
                
                temp = groupElement.getChild("property");
                // Integer.parseInt throws on text such as "abc" or an empty value, and the outer
                // catch then stops all further parsing.
                if (temp != null)
                    property = Integer.parseInt(temp.getTextTrim());
                
                // any of these property bits marks the group as a system group
                boolean isSys = 
                    ((property & 2) > 0) ||
                    ((property & 4) > 0) ||
                    ((property & 8) > 0);
                
                // Example: property 6 sets bits 2 and 4, so isSys is true, while property 1 or 16
                // gives false. The raw value is also stored so that xmlAddrGroups can write it
                // back unchanged.
                addrGroupObj = new AddressGroupObj(name, descr, isSys);
                addrGroupObj.setProperty(property);
                
                Element memberElement = groupElement.getChild(ADR_GRP_MEMB_LIST_XML);
                // The member list is optional; a group without one is still added with no members.
                if (memberElement != null)
                {
                    AddressGroupMembObj obj;
                    List<Element> members = memberElement.getChildren("member");
                    
                    for (Iterator<Element> iter = members.iterator(); iter.hasNext();)
                    {                        
                        memberElement = (Element)iter.next();
                        obj = parseAddrGroupMember(memberElement); 
                        // A member that fails to parse is skipped on its own, and the rest of the
                        // group is kept.
                        if (obj == null) continue;
                        
                        addrGroupObj.addAddressGroupMembObj(obj);
                    }
                }
                
                addrGroups.add(addrGroupObj);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        return (AddressGroupObj[])addrGroups.toArray(new AddressGroupObj[0]);
    }
    
    
    /**
     * Returns null when the element is not named member, when there is no type child, when the
     * mapped type matches no branch, or when an exception occurs. The type text is first mapped by
     * MappingUtils.toAddressMapType, and the result is compared with display names. Each branch
     * copies only its own optional children. A missing child leaves that field unset, but the
     * member is still returned.
     */
    private static AddressGroupMembObj parseAddrGroupMember(Element element)
    {
        AddressGroupMembObj addrGroupMembObj = new AddressGroupMembObj();
        Element temp;
        
        try {
            String type = null;
            
            if (!element.getName().equals("member"))
            {
                logger.error("parseAddrGroupMember(), top node is not 'member' node");
                return null;                
            }
            
            temp = element.getChild("type");
            if (temp != null) type = temp.getTextTrim();
            
            // An empty type element yields "" rather than null, so it passes this check and is
            // left to the mapping and the branch tests.
            if (type == null)
            {
                logger.error("parseAddrGroupMember(), no type info");
                return null;                
            }            
            
            addrGroupMembObj.setType(MappingUtils.toAddressMapType(type));
            // The branches are tested in order, and each returns early, so at most one branch
            // fills the object.
            if (addrGroupMembObj.getType().equals("Host IP Address"))
            {
                temp = element.getChild("host-ip-addr");
                if (temp != null) addrGroupMembObj.setHostIP(temp.getTextTrim());
                
                return addrGroupMembObj;
            }
            
            // Network address and mask are read independently; either can be missing without
            // rejecting the member.
            if (addrGroupMembObj.getType().equals("IP Network Address"))
            {
                temp = element.getChild("ip-network-addr");
                if (temp != null) addrGroupMembObj.setNetworkIP(temp.getTextTrim());
                
                temp = element.getChild("ip-mask");
                if (temp != null) addrGroupMembObj.setNetworkMask(temp.getTextTrim());
                
                return addrGroupMembObj;
            }
            
            if (addrGroupMembObj.getType().equals("IP Address Range"))
            {
                temp = element.getChild("start-ip-addr");
                if (temp != null) addrGroupMembObj.setRangeIPStart(temp.getTextTrim());
                
                temp = element.getChild("end-ip-addr");
                if (temp != null) addrGroupMembObj.setRangeIPEnd(temp.getTextTrim());
                
                return addrGroupMembObj;
            }
            
            // Only the referenced group's name is stored. Nothing here checks that a group with
            // that name exists.
            if (addrGroupMembObj.getType().equals("Address Group"))
            {
                temp = element.getChild(ADR_GRP_NAME_XML);
                if (temp != null) addrGroupMembObj.setAddressGroup(temp.getTextTrim());
                
                return addrGroupMembObj;
            }
            
           if (addrGroupMembObj.getType().equals("Host IPv6 Address"))
            {
                temp = element.getChild("host-ip6-addr");
                if (temp != null) addrGroupMembObj.setHostIP6(temp.getTextTrim());
                
                return addrGroupMembObj;
            }
            
            if (addrGroupMembObj.getType().equals("IPv6 Network Address"))
            {
                temp = element.getChild("ip6-network-addr");
                if (temp != null) addrGroupMembObj.setNetworkIP6(temp.getTextTrim());
                
                return addrGroupMembObj;
            }
            
            if (addrGroupMembObj.getType().equals("IPv6 Address Range"))
            {
                temp = element.getChild("start-ip6-addr");
                if (temp != null) addrGroupMembObj.setRangeIP6Start(temp.getTextTrim());
                
                temp = element.getChild("end-ip6-addr");
                if (temp != null) addrGroupMembObj.setRangeIP6End(temp.getTextTrim());
                
                return addrGroupMembObj;
            }
            
            if (addrGroupMembObj.getType().equals("Domain"))
            {
                temp = element.getChild("domain");
                if (temp != null) addrGroupMembObj.setFqdn(temp.getTextTrim());
                
                return addrGroupMembObj;
            }
            
            if (addrGroupMembObj.getType().equals("Dynamic Address"))
            {
                temp = element.getChild(DYNAMIC_ADDR_XML);
                if (temp != null) addrGroupMembObj.setDynamicAddress(temp.getTextTrim());
                
                return addrGroupMembObj;
            }
            
            // A wildcard member reuses the host IP and network mask fields, so only the type tells
            // it apart from a host or network member.
            if (addrGroupMembObj.getType().equals("Host Wildcard IP Address"))
            {
                temp = element.getChild("wildcard-ip-addr");
                if (temp != null) addrGroupMembObj.setHostIP(temp.getTextTrim());
                
                temp = element.getChild("wildcard-ip-mask");
                if (temp != null) addrGroupMembObj.setNetworkMask(temp.getTextTrim());
                
                return addrGroupMembObj;
            }
            
            // Reached when the mapped type matches none of the branches above; the caller then
            // skips this member.
            logger.error("parseAddrGroupMember(), invalid type: " + type);
            return null;
        }
        catch (Throwable e)
        {
            // Any exception discards the partly filled member, so the caller treats it like an
            // invalid one.
            addrGroupMembObj = null;
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        return addrGroupMembObj;
    }
    
    
    /**
     * Appends groups under an existing address-group-list, or under a new one, without removing
     * what is already there. Calling it twice writes every group twice. A group named
     * PPTP-Users_pool (any case) is written only when writePptpUsers is true. A group named
     * exactly Microsoft365 is written only when the flag in vpmProps is set, so vpmProps is read
     * only for that name.
     */
    public static void xmlAddrGroups(Element element, AddressGroupObj[] addrGroupObjs, boolean writePptpUsers, VPMPropertyManager vpmProps)
    {
        try {
            Element groupElement;
            
            if (!element.isRootElement())
            {
                logger.error("xmlAddrGroups(), top node is not root node");
                return;                
            }
            
            Element groupListElement = element.getChild(ADR_GRP_LIST_XML);
            if (groupListElement == null)
            {
                // Created only when absent, so the new groups follow any existing ones in the same
                // list.
                groupListElement = new Element(ADR_GRP_LIST_XML);
                element.addContent(groupListElement);
            }
            
            for (int i = 0; i < addrGroupObjs.length; i++)
            {
                String name = addrGroupObjs[i].getName();
                
                if ((name != null) && name.equalsIgnoreCase("PPTP-Users_pool"))
                {
                    if (!writePptpUsers) continue;
                }
                
                if ((name != null) && name.equals("Microsoft365") && !vpmProps.getWriteMicrosoft365AliasFlag())   
                {
                	continue;
                }
                
                groupElement = new Element(ADR_GRP_XML);
                
                // The group is attached before its children are filled. If a later step throws, a
                // partial group stays in the tree, and the remaining groups are not written.
                groupListElement.addContent(groupElement);
                groupElement.addContent(new Element("name").setText(addrGroupObjs[i].getName()));
                groupElement.addContent(new Element("description").setText(addrGroupObjs[i].getDescr()));
                // Written as a decimal number, which is the form that Integer.parseInt in
                // parseAddrGroups expects.
                groupElement.addContent(new Element("property").setText(String.valueOf(addrGroupObjs[i].getProperty())));
                
                AddressGroupMembObj[] objs = addrGroupObjs[i].getAddressGroupMembObjs();
                // The member list element is emitted only when there is at least one member, and
                // the parser treats its absence as an empty group.
                if (objs.length > 0)
                {
                    Element memberElement = new Element(ADR_GRP_MEMB_LIST_XML);
                    groupElement.addContent(memberElement);

                    for (int j = 0; j < objs.length; j++)
                        xmlAddrGroupMember(memberElement, objs[j]);
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return;
    }
    
    
    /**
     * A null member is ignored. The member element is attached to the parent only after a type
     * branch has filled it, so an unknown type writes nothing at all. The stored type is turned
     * back into its XML form by MappingUtils.fromAddressMapType.
     */
    private static void xmlAddrGroupMember(Element element, AddressGroupMembObj addrGroupMembObj)
    {
        try {
            if (addrGroupMembObj == null)
                return;

            Element memberElement = new Element("member");
            String type = addrGroupMembObj.getType();
            
            memberElement.addContent(new Element("type").setText(MappingUtils.fromAddressMapType(type)));
            // IPv4 host, network, mask and range values go through MappingUtils.outIPString, but
            // the IPv6, domain, dynamic and wildcard values are written exactly as stored.
            if (type.equals("Host IP Address"))
            {
                memberElement.addContent(new Element("host-ip-addr")
                   .setText(MappingUtils.outIPString(addrGroupMembObj.getHostIP())));
            }
            else if (type.equals("IP Network Address"))
            {
                memberElement.addContent(new Element("ip-network-addr")
                   .setText(MappingUtils.outIPString(addrGroupMembObj.getNetworkIP())));
                
                memberElement.addContent(new Element("ip-mask")
                   .setText(MappingUtils.outIPString(addrGroupMembObj.getNetworkMask())));
            }
            else if (type.equals("IP Address Range"))
            {
                memberElement.addContent(new Element("start-ip-addr")
                   .setText(MappingUtils.outIPString(addrGroupMembObj.getRangeIPStart())));
                
                memberElement.addContent(new Element("end-ip-addr")
                   .setText(MappingUtils.outIPString(addrGroupMembObj.getRangeIPEnd())));
            }
            else if (type.equals("Address Group"))
            {
                memberElement.addContent(new Element(ADR_GRP_NAME_XML)
                   .setText(addrGroupMembObj.getAddressGroup()));
            }
            else if (type.equals("Host IPv6 Address"))
            {
                memberElement.addContent(new Element("host-ip6-addr")
                   .setText(addrGroupMembObj.getHostIP6()));
            }
            else if (type.equals("IPv6 Network Address"))
            {
                // Only the network address is written for IPv6; the parser also reads no mask for
                // this type.
                memberElement.addContent(new Element("ip6-network-addr")
                   .setText(addrGroupMembObj.getNetworkIP6()));
            }
            else if (type.equals("IPv6 Address Range"))
            {
                memberElement.addContent(new Element("start-ip6-addr")
                   .setText(addrGroupMembObj.getRangeIP6Start()));
                
                memberElement.addContent(new Element("end-ip6-addr")
                   .setText(addrGroupMembObj.getRangeIP6End()));
            }
            else if (type.equals("Domain"))
            {
                memberElement.addContent(new Element("domain")
                   .setText(addrGroupMembObj.getFqdn()));
            }
            else if (type.equals("Dynamic Address"))
            {
                memberElement.addContent(new Element(DYNAMIC_ADDR_XML)
                   .setText(addrGroupMembObj.getDynamicAddress()));
            }
            else if (type.equals("Host Wildcard IP Address"))
            {
                // Wildcard values come from the same host IP and network mask fields that
                // parseAddrGroupMember fills for this type.
                memberElement.addContent(new Element("wildcard-ip-addr")
                   .setText(addrGroupMembObj.getHostIP()));
                
                memberElement.addContent(new Element("wildcard-ip-mask")
                   .setText(addrGroupMembObj.getNetworkMask()));
            }
            else
            {
                logger.error("xmlAddrGroupMember(), invalid type: " + type);
                return;
            }
            
            // Reached only after a known type branch has run, which keeps incomplete member
            // elements out of the list.
            element.addContent(memberElement);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return;
    }
    
}
