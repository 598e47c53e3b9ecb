/*
 * Converts the ras-user-group-list section under a JDOM document root to an array of
 * RASUserGroupObj, and back. parseRASUserGroups reads each ras-user-group child into an object and
 * skips any group without a name. xmlRASUserGroups appends one ras-user-group element per object,
 * creating the list element if it is absent. Both methods require the passed element to be the
 * document root; otherwise they log an error and return. Any Throwable is caught, printed and
 * logged, so neither method throws. The element-name constants at the end are used for both
 * reading and writing, so renaming one changes both directions.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.RASUserGroupObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class RasUsrGrp
{
    static Logger logger = Logger.getLogger(RasUsrGrp.class);

    /**
     * Returns null when rootElem is not the root, and an empty array when there is no list
     * element. Otherwise it returns one object per named group, in document order. A non-numeric
     * property makes Integer.parseInt throw; the outer handler catches it, so parsing stops there
     * and only the groups gathered before that point are returned.
     */
    public static RASUserGroupObj[] parseRASUserGroups(Element rootElem)
    {
        // Collects the finished groups; it is turned into an array at the end, on the failure path
        // as well.
        List list = new ArrayList();

        try
        {
            // JDOM reports an element as root only when its parent is the Document itself, so
            // passing any nested element is rejected.
            if (!rootElem.isRootElement())
            {
                logger.error("parseRASUserGroups(), top node is not root node");

                return null;
            }

            Element rgListElem = rootElem.getChild(RAS_USER_GROUP_LIST_XML);

            if (rgListElem == null)
                return new RASUserGroupObj[0];

            List groupList = rgListElem.getChildren(RAS_USER_GROUP_XML);
            RASUserGroupObj group;

            for (Iterator itr = groupList.iterator(); itr.hasNext();)
            {
                Element element = (Element) itr.next();
                group = null;

                String name = null;
                // Defaults for optional elements: an empty description and property 0, which has
                // no embedded bits set.
                String descr = "";
                int property = 0;

                Element nameElem = element.getChild("name");

                if (nameElem != null)
                    name = nameElem.getTextTrim();

                // getTextTrim makes a whitespace-only name count as empty. Such a group is logged
                // and left out of the result instead of aborting the loop.
                if ((name == null) || (name.equals("")))
                {
                    logger.error("parseRASUserGroups(), no name info");

                    continue;
                }

                Element descElem = element.getChild("description");

                if (descElem != null)
                    descr = descElem.getTextTrim();

                Element roleElement = element.getChild("property");

                if (roleElement != null)
                    property = Integer.parseInt(roleElement.getTextTrim());

                // any of the property bits 2, 4 or 8 marks the group as embedded
                boolean isEmbedded = ((property & 2) > 0) || ((property & 4) > 0) || ((property & 8) > 0);

                // The raw property is also stored, so the whole bitmask round-trips and not just
                // the derived flag. For example, property 5 has bit 4 set, so isEmbedded is true,
                // and bit 1 is kept.
                group = new RASUserGroupObj(name, descr, isEmbedded);
                group.setProperty(property);

                // Each optional element below is looked up by name, so the order of children in
                // the XML does not matter. A missing element leaves the object's own default in
                // place.
                Element verElem = element.getChild(VERSION_XML);

                if (verElem != null)
                    group.setVersion(MappingUtils.intValue(VERSION_XML, verElem.getTextTrim()));

                Element eapMethodElem = element.getChild(EAP_METHOD_XML);

                if (eapMethodElem != null)
                    group.setEapMethod(MappingUtils.intValue(EAP_METHOD_XML, eapMethodElem.getTextTrim()));

                Element addrMgmtElem = element.getChild(ADDR_MGMT_XML);

                if (addrMgmtElem != null)
                    group.setAddrMgmt(MappingUtils.toRasUserGroupAddrMgmt(addrMgmtElem.getTextTrim()));

                Element authDomainElem = element.getChild(AUTH_DOMAIN_XML);

                if (authDomainElem != null)
                    group.setAuthDomain(authDomainElem.getTextTrim());

                Element adListElem = element.getChild(AUTH_DOMAIN_LIST_XML);
                // The group receives a list even without an auth-domain-list element; it is then
                // empty.
                ArrayList adList = new ArrayList();

                if (adListElem != null)
                {
                    // Only auth-domain children are read. Each is trimmed and added as is, empty
                    // strings included.
                    List addList = adListElem.getChildren(AUTH_DOMAIN_XML);
                    for (Iterator itr2 = addList.iterator(); itr2.hasNext();)
                    {
                        Element aDomainElem = (Element) itr2.next();
                        String aDomain = aDomainElem.getTextTrim();
                        adList.add(aDomain);
                    }
                }

                group.setAuthDomainList(adList);

                Element dnsMgmtElem = element.getChild(DNS_MGMT_XML);

                // With no dns-mgmt element the value 1 is set, so the domain, DNS and WINS reads
                // guarded by the value 2 are skipped for that group.
                if (dnsMgmtElem != null)
                    group.setDnsMgmt(MappingUtils.toMuvpnDnsMgmt(dnsMgmtElem.getTextTrim()));
                else
                    group.setDnsMgmt(1);

                // DNS settings are only read for manual DNS management
                if (group.getDnsMgmt() == 2)
                {
                    Element domainElem = element.getChild(DOMAIN_NAME_XML);

                    if (domainElem != null)
                        group.setDomainName(domainElem.getTextTrim());

                    Element tempElem = element.getChild(DNS_IP_XML);

                    if (tempElem != null)
                        group.setDnsIP(tempElem.getTextTrim());

                    tempElem = element.getChild(DNS_IP_2_XML);

                    if (tempElem != null)
                        group.setDnsIP2(tempElem.getTextTrim());
                }

                Element expElement = element.getChild(EXPIRY_XML);

                if (expElement != null)
                    group.setExpiry(MappingUtils.intValue(EXPIRY_XML, expElement.getTextTrim()));

                Element addrGrpNameElem = element.getChild(ADDR_GRP_NAME_XML);

                if (addrGrpNameElem != null)
                    group.setAddrGrpName(addrGrpNameElem.getTextTrim());

                Element idleElement = element.getChild(GLOBAL_IDLE_TIMEOUT_XML);

                if (idleElement != null)
                    group.setGlobalIdleTimeout(MappingUtils.intValue(GLOBAL_IDLE_TIMEOUT_XML, idleElement.getTextTrim()));

                Element maxConcurElement = element.getChild(MAX_CONCURRENT_LOGINS_XML);

                if (maxConcurElement != null)
                    group.setMaxConcurrentLogins(MappingUtils.intValue(MAX_CONCURRENT_LOGINS_XML, maxConcurElement.getTextTrim()));

                // The WINS addresses use the same dns-mgmt 2 condition as the DNS addresses above.
                if (group.getDnsMgmt() == 2)
                {
                    Element tempElem = element.getChild(WINS_IP_XML);

                    if (tempElem != null)
                        group.setWinsIP(tempElem.getTextTrim());

                    tempElem = element.getChild(WINS_IP_2_XML);

                    if (tempElem != null)
                        group.setWinsIP2(tempElem.getTextTrim());
                }

                // Only a group that got through every step without an exception is added.
                list.add(group);
            }
        }
        catch (Throwable tw)
        {
            tw.printStackTrace();
            logger.error(tw.getMessage(), tw);
        }
        // After an exception this still returns the groups completed before it, not null.
        return ((RASUserGroupObj[]) list.toArray(new RASUserGroupObj[0]));
    }

    /**
     * Appends one ras-user-group element per object to the list element and keeps any children
     * already there, so calling it twice on the same root writes each group twice. A group named
     * PPTP-Users (in any case) is left out unless includeBuiltIn is set. xmlVpmX adds version,
     * eap-method, auth-domain-list, dns-ip2 and wins-ip2. ipV6 selects how the DNS fields are
     * written.
     */
    public static void xmlRASUserGroups(Element rootElem, RASUserGroupObj[] userGroupSet, boolean includeBuiltIn, boolean xmlVpmX, boolean ipV6)
    {
        try
        {
            if (!rootElem.isRootElement())
            {
                logger.error("xmlRASUserGroups(), top node is not root node");

                return;
            }

            Element groupListNode = rootElem.getChild(RAS_USER_GROUP_LIST_XML);

            if (groupListNode == null)
            {
                groupListNode = new Element(RAS_USER_GROUP_LIST_XML);
                rootElem.addContent(groupListNode);
            }

            for (int i = 0; i < userGroupSet.length; i++)
            {
                String userGroupName = userGroupSet[i].getName();

                // The null check lets a group without a name pass through to be written instead of
                // throwing here.
                if ((userGroupName != null) && (userGroupName.equalsIgnoreCase("PPTP-Users")) && (!includeBuiltIn))
                    continue;

                Element userGroupNode = new Element(RAS_USER_GROUP_XML);
                // The group element is attached before it is filled. If a later step throws, a
                // partly filled element stays in the tree.
                groupListNode.addContent(userGroupNode);
                userGroupNode.addContent(new Element("name").setText(userGroupSet[i].getName()));
                userGroupNode.addContent(new Element("description").setText(userGroupSet[i].getDescr()));
                // The property is written as a decimal number, the form Integer.parseInt expects
                // when it is read back.
                userGroupNode.addContent(new Element("property").setText(String.valueOf(userGroupSet[i].getProperty())));

                if (xmlVpmX)
                {
                    userGroupNode.addContent(new Element(VERSION_XML).setText(String.valueOf(userGroupSet[i].getVersion())));
                    userGroupNode.addContent(new Element(EAP_METHOD_XML).setText(String.valueOf(userGroupSet[i].getEapMethod())));
                }

                userGroupNode.addContent(new Element(ADDR_MGMT_XML).setText(MappingUtils.fromRasUserGroupAddrMgmt(userGroupSet[i].getAddrMgmt())));
                userGroupNode.addContent(new Element(AUTH_DOMAIN_XML).setText(userGroupSet[i].getAuthDomain()));

                if (xmlVpmX)
                {
                    ArrayList list = userGroupSet[i].getAuthDomainList();

                    // A null or empty list writes no auth-domain-list element. Reading it back
                    // then gives an empty list.
                    if ((list != null) && (!list.isEmpty()))
                    {
                        Element aDomListNode = new Element(AUTH_DOMAIN_LIST_XML);
                        userGroupNode.addContent(aDomListNode);

                        for (Iterator itr = list.iterator(); itr.hasNext();)
                        {
                            String domainName = (String) itr.next();
                            Element domainNode = new Element(AUTH_DOMAIN_XML).setText(domainName);
                            aDomListNode.addContent(domainNode);
                        }
                    }
                }

                // The raw addresses are taken first. The branches below may replace them before
                // they are written.
                String dnsIPStr = userGroupSet[i].getDnsIP();
                String dnsIPStr2 = userGroupSet[i].getDnsIP2();
                String winsIPStr = userGroupSet[i].getWinsIP();
                String winsIPStr2 = userGroupSet[i].getWinsIP2();

                // In the ipV6 form, dns-mgmt and domain-name are written and the addresses pass
                // through unchanged. In the other form, neither element is written, the primary
                // DNS and WINS addresses go through outIPString, and the secondary ones stay raw.
                if (ipV6)
                {
                    Element dnsMgmtNode = new Element(DNS_MGMT_XML);
                    dnsMgmtNode.setText(MappingUtils.fromMuvpnDnsMgmt(userGroupSet[i].getDnsMgmt()));
                    userGroupNode.addContent(dnsMgmtNode);

                    // client-supplied DNS: server addresses are not written
                    if (userGroupSet[i].getDnsMgmt() == 1)
                    {
                        // For dns-mgmt 1 the primary elements are still written, but empty. The
                        // null secondaries make the xmlVpmX checks below leave out dns-ip2 and
                        // wins-ip2.
                        dnsIPStr = "";
                        dnsIPStr2 = null;
                        winsIPStr = "";
                        winsIPStr2 = null;
                    }

                    Element domainNode = new Element(DOMAIN_NAME_XML);
                    domainNode.setText(userGroupSet[i].getDomainName());
                    userGroupNode.addContent(domainNode);
                }
                else
                {
                    dnsIPStr = MappingUtils.outIPString(userGroupSet[i].getDnsIP());
                    winsIPStr = MappingUtils.outIPString(userGroupSet[i].getWinsIP());
                }

                userGroupNode.addContent(new Element(DNS_IP_XML).setText(dnsIPStr));

                // dns-ip2 needs both the xmlVpmX flag and a non-null value.
                if ((xmlVpmX) && (dnsIPStr2 != null))
                    userGroupNode.addContent(new Element(DNS_IP_2_XML).setText(dnsIPStr2));

                userGroupNode.addContent(new Element(EXPIRY_XML).setText(String.valueOf(userGroupSet[i].getExpiry())));

                String addrGrp = userGroupSet[i].getAddrGrpName();

                // addr-grp-name is left out when it is null or whitespace-only. Otherwise it is
                // written untrimmed.
                if ((addrGrp != null) && (!addrGrp.trim().equals("")))
                    userGroupNode.addContent(new Element(ADDR_GRP_NAME_XML).setText(addrGrp));

                userGroupNode.addContent(new Element(GLOBAL_IDLE_TIMEOUT_XML).setText(String.valueOf(userGroupSet[i].getGlobalIdleTimeout())));

                int maxConcurrentLogins = userGroupSet[i].getMaxConcurrentLogins();

                // A negative maximum is left out entirely, while 0 is written. When the element is
                // absent on reading, the object's default stands.
                if (maxConcurrentLogins >= 0)
                    userGroupNode.addContent(new Element(MAX_CONCURRENT_LOGINS_XML).setText(String.valueOf(maxConcurrentLogins)));

                // wins-ip is written in every case, after the idle and login limits. The parser
                // looks elements up by name, so this order is not needed for reading.
                userGroupNode.addContent(new Element(WINS_IP_XML).setText(winsIPStr));

                if ((xmlVpmX) && (winsIPStr2 != null))
                    userGroupNode.addContent(new Element(WINS_IP_2_XML).setText(winsIPStr2));
            }
        }
        catch (Throwable t)
        {
            // Groups appended before the failure stay in the tree; the rest of the array is not
            // written.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Shared element names for both directions. The name, description and property elements use
     * literal strings instead.
     */
    public static final String RAS_USER_GROUP_LIST_XML = "ras-user-group-list";
    public static final String RAS_USER_GROUP_XML = "ras-user-group";
    public static final String VERSION_XML = "version";
    public static final String EAP_METHOD_XML = "eap-method";
    public static final String ADDR_MGMT_XML = "addr-mgmt";
    public static final String AUTH_DOMAIN_XML = "auth-domain";
    public static final String AUTH_DOMAIN_LIST_XML = "auth-domain-list";
    public static final String DNS_MGMT_XML = "dns-mgmt";
    public static final String DOMAIN_NAME_XML = "domain-name";
    public static final String DNS_IP_XML = "dns-ip";
    public static final String DNS_IP_2_XML = "dns-ip2";
    public static final String EXPIRY_XML = "expiry";
    public static final String ADDR_GRP_NAME_XML = "addr-grp-name";
    public static final String GLOBAL_IDLE_TIMEOUT_XML = "global-idle-timeout";
    public static final String MAX_CONCURRENT_LOGINS_XML = "max-concurrent-logins";
    public static final String WINS_IP_XML = "wins-ip";
    public static final String WINS_IP_2_XML = "wins-ip2";
}
