/*
 * Converts SSL client settings between a JDOM element tree and SslClientObj instances, in both
 * directions. parseSSLClients takes the root element, finds its ssl-client-list child and hands
 * each ssl-client element to parseSSLClient, which copies the optional child elements into setters
 * on a new object. xmlSslClients walks an array of objects and appends one ssl-client element per
 * entry under that same list element. Both directions use the same element-name constants, so a
 * name the writer emits is the name the reader looks up. MappingUtils converts types, protocols,
 * hashes, ciphers, on/off flags and integers, and errors are logged rather than thrown, so callers
 * can get partial results instead of exceptions.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslClientObj.AddrType;
import com.oblato.vpm.data.SslClientObj.RouteObj;
import com.oblato.vpm.data.SslClientObj.ServerObj;
import com.oblato.vpm.data.SslClientObj.Type;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class SslClient
{

    /**
     * Both directions report failures here, and each catch block also prints the stack trace to
     * standard error.
     */
    static Logger logger = Logger.getLogger(SslClient.class);

    /**
     * Element names shared by the reader and the writer; changing one changes both the stored
     * format and what can be read back from existing documents.
     */
    public static final String SSLCLIENT_LIST_XML = "ssl-client-list";
    public static final String SSLCLIENT_XML = "ssl-client";
    public static final String TYPE_XML = "type";
    public static final String SERVER_IP_XML = "server-ip";
    public static final String SERVER_NAME_XML = "server-name";
    public static final String BACKUP_SERVER_LIST_XML = "backup-server-list";
    public static final String SERVER_XML = "server";
    public static final String PORT_XML = "port";
    public static final String PROTOCOL_XML = "protocol";
    public static final String ENABLE_XML = "enabled";
    public static final String USERNAME_XML = "username";
    public static final String PASSWORD_XML = "password";
    public static final String CLIENT_CERT_ID_XML = "client-cert-id";
    public static final String REMOTE_ROUTE_LIST_XML = "remote-route-list";
    public static final String ROUTE_XML = "route";
    public static final String NETMASK_XML = "netmask";
    public static final String METRIC_XML = "metric";
    public static final String CIPHER_XML = "cipher";
    public static final String HASH_XML = "hash";
    public static final String KEEPALIVE_INTERVAL_XML = "keepalive-interval";
    public static final String KEEPALIVE_TIMEOUT_XML = "keepalive-timeout";
    public static final String RENEG_DATACHANNEL_XML = "reneg-datachannel";
    public static final String IF_DEV_NAME_XML = "if-dev-name";
    public static final String USE_CFG_FROM_SERVER_XML = "use-cfg-from-server";
    public static final String ALLOW_ALL_TRAFFIC_XML = "allow-all-traffic";
    public static final String OVPN_CONENT_XML = "ovpn-content";

    /**
     * Returns null when the node is not the document root, an empty array when there is no
     * ssl-client-list, and otherwise one object for each ssl-client element that parsed to a
     * non-null result.
     */
    public static SslClientObj[] parseSSLClients(Element node)
    {
        ArrayList<SslClientObj> sslClients = new ArrayList<SslClientObj>();

        try
        {
            if (!node.isRootElement())
            {
                logger.error("parseSSLClients(), top node is not root node");
                return null;
            }

            // Only the first ssl-client-list child is looked at, because getChild returns the
            // first match.
            Element childNode = node.getChild(SSLCLIENT_LIST_XML);
            if (childNode == null)
                return new SslClientObj[0];

            @SuppressWarnings("unchecked")
            List<Element> sslClientNodes = childNode.getChildren(SSLCLIENT_XML);

            // Entries whose parse returns null, such as those with no name, are dropped without
            // stopping the loop, so the result can be shorter than the element list.
            for (Element sslClientNode : sslClientNodes)
            {
                SslClientObj sslClient = parseSSLClient(sslClientNode);
                if (sslClient != null)
                    sslClients.add(sslClient);
            }
        }
        catch (Throwable t)
        {
            // A throw inside the loop ends parsing there, and the clients collected so far are
            // still returned below.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return sslClients.toArray(new SslClientObj[0]);
    }

    /**
     * Builds one client from an ssl-client element. It returns null if the element has the wrong
     * name, has no non-blank name, or has a property value that fails to parse; the object is
     * created only after those checks.
     */
    private static SslClientObj parseSSLClient(Element node)
    {
        SslClientObj sslClient = null;

        try
        {
            if (!node.getName().equals(SSLCLIENT_XML))
            {
                logger.error("parseSSLClient(), top node is not 'ssl-client' node");
                return null;
            }

            String name = null;
            String descr = null;
            int property = 0;

            // Because getTextTrim trims the text, a name made only of whitespace counts as empty
            // and rejects the entry.
            Element childNode = node.getChild("name");
            if (childNode != null)
                name = childNode.getTextTrim();
            if (name == null || name.equals(""))
            {
                logger.error("parseAlias(), no name given");
                return null;
            }

            childNode = node.getChild("description");
            if (childNode != null)
                descr = childNode.getTextTrim();

            // A non-numeric property makes parseInt throw before the object exists, so the catch
            // block leaves sslClient null and the entry is skipped.
            childNode = node.getChild("property");
            if (childNode != null)
                property = Integer.parseInt(childNode.getTextTrim());

            // any of the property bits 0x2, 0x4 or 0x8 makes the client read-only
            boolean readonly = (property & 2) > 0
                    || (property & 4) > 0
                    || (property & 8) > 0;

            // Worked example: property 5 has bit 0x4 set, so the client is read-only; property 1
            // sets none of the three bits, so it is writable.
            sslClient = new SslClientObj(name, descr, readonly);
            sslClient.setProperty(property);

            // Every child below is optional; when one is missing, the value the SslClientObj
            // constructor set is kept.
            childNode = node.getChild(TYPE_XML);
            if (childNode != null)
                sslClient.setType(MappingUtils.toSslClientType(childNode.getTextTrim()));

            childNode = node.getChild(SERVER_IP_XML);
            if (childNode != null)
            {
                sslClient.setServerAddrType(AddrType.IP);
                sslClient.setServerAddr(childNode.getTextTrim());
            }

            // This runs after server-ip, so when both elements are present the server name and
            // HOST type overwrite the IP that was set just before.
            childNode = node.getChild(SERVER_NAME_XML);
            if (childNode != null)
            {
                sslClient.setServerAddrType(AddrType.HOST);
                sslClient.setServerAddr(childNode.getTextTrim());
            }

            // Any child of the backup list is accepted whatever its element name. Each child is
            // checked for both an ip and a name element, so one child can add two backup servers,
            // IP first.
            childNode = node.getChild(BACKUP_SERVER_LIST_XML);
            if (childNode != null)
            {
                @SuppressWarnings("unchecked")
                List<Element> backupNodeList = childNode.getChildren();
                if (backupNodeList != null)
                {
                    for (Element backupNode : backupNodeList)
                    {
                        Element backupNodeName = backupNode.getChild("ip");
                        if (backupNodeName != null)
                        {
                            sslClient.addBackupServer(AddrType.IP, backupNodeName.getTextTrim());
                        }
                        backupNodeName = backupNode.getChild("name");
                        if (backupNodeName != null)
                        {
                            sslClient.addBackupServer(AddrType.HOST, backupNodeName.getTextTrim());
                        }
                    }
                }
            }

            // Port, client-cert-id and the keepalive and renegotiation values go through
            // MappingUtils.intValue together with their element name.
            childNode = node.getChild(PORT_XML);
            if (childNode != null)
                sslClient.setPort(MappingUtils.intValue(PORT_XML, childNode.getTextTrim()));

            childNode = node.getChild(PROTOCOL_XML);
            if (childNode != null)
                sslClient.setProtocol(MappingUtils.toSslClientProtocol(childNode.getTextTrim()));

            childNode = node.getChild(ENABLE_XML);
            if (childNode != null)
                sslClient.setEnabled(MappingUtils.toOnOffFlag(childNode.getTextTrim()));

            childNode = node.getChild(USERNAME_XML);
            if (childNode != null)
                sslClient.setUserName(childNode.getTextTrim());

            childNode = node.getChild(PASSWORD_XML);
            if (childNode != null)
                sslClient.setPassword(childNode.getTextTrim());

            childNode = node.getChild(CLIENT_CERT_ID_XML);
            if (childNode != null)
                sslClient.setClientCertId(MappingUtils.intValue(CLIENT_CERT_ID_XML, childNode.getTextTrim()));

            // Each route child must have ip, netmask and metric children. If one is missing, the
            // getChild call returns null and the dereference throws, which stops filling every
            // later field; the object built so far is still returned.
            childNode = node.getChild(REMOTE_ROUTE_LIST_XML);
            if (childNode != null)
            {
                @SuppressWarnings("unchecked")
                List<Element> remoteRouteNodeList = childNode.getChildren();
                if (remoteRouteNodeList != null)
                {
                    for (Element remoteRouteNode : remoteRouteNodeList)
                    {
                        sslClient.addRemoteRoute(remoteRouteNode.getChild("ip").getTextTrim(), 
                                remoteRouteNode.getChild(NETMASK_XML).getTextTrim(), 
                                MappingUtils.intValue(METRIC_XML, remoteRouteNode.getChild(METRIC_XML).getTextTrim()));
                    }
                }
            }
            
            childNode = node.getChild(HASH_XML);
            if (childNode != null)
                sslClient.setHash(MappingUtils.toSslClientHash(childNode.getTextTrim()));
            
            childNode = node.getChild(CIPHER_XML);
            if (childNode != null)
                sslClient.setCipher(MappingUtils.toSslClientCipher(childNode.getTextTrim()));
            
            childNode = node.getChild(KEEPALIVE_INTERVAL_XML);
            if (childNode != null)
                sslClient.setKeepAliveItvl(MappingUtils.intValue(KEEPALIVE_INTERVAL_XML, childNode.getTextTrim()));
            
            childNode = node.getChild(KEEPALIVE_TIMEOUT_XML);
            if (childNode != null)
                sslClient.setKeepAliveTimeout(MappingUtils.intValue(KEEPALIVE_TIMEOUT_XML, childNode.getTextTrim()));
            
            childNode = node.getChild(RENEG_DATACHANNEL_XML);
            if (childNode != null)
                sslClient.setRenegDataChannelItvl(MappingUtils.intValue(RENEG_DATACHANNEL_XML, childNode.getTextTrim()));

            childNode = node.getChild(IF_DEV_NAME_XML);
            if (childNode != null)
                sslClient.setIfDevName(childNode.getTextTrim());

            childNode = node.getChild(USE_CFG_FROM_SERVER_XML);
            if (childNode != null)
            {
                sslClient.setUseCfgFromServer(MappingUtils.toOnOffFlag(childNode.getTextTrim()));
            }

            childNode = node.getChild(ALLOW_ALL_TRAFFIC_XML);
            if (childNode != null)
                sslClient.setAllowAllTraffic(MappingUtils.toOnOffFlag(childNode.getTextTrim()));
            
            childNode = node.getChild(OVPN_CONENT_XML);
            if (childNode != null)
                sslClient.setOvpnContent(childNode.getTextTrim());
        }
        catch (Throwable t)
        {
            // Once the object exists, a failure in any setter or conversion above leaves it half
            // filled, and it is returned as is instead of null.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return sslClient;
    }

    /**
     * Appends XML for the given clients under the root's ssl-client-list element. pullMode turns
     * on the tunnel-specific details: backup servers for BOVPN and MGMT tunnels, and protocol plus
     * all later settings for BOVPN only.
     */
    public static void xmlSslClients(Element node, SslClientObj[] sslClients, boolean pullMode)
    {
        try
        {
            if (!node.isRootElement())
            {
                logger.error("xmlSslClients(), top node is not root node");
                return;
            }

            // With nothing to write, the method returns before a list element is created, so the
            // document gains no empty ssl-client-list.
            if (sslClients == null || sslClients.length == 0)
                return;

            // An existing list is reused and new entries are appended after what it already holds.
            // Existing children are not removed, so calling this twice on the same tree duplicates
            // the entries.
            Element nodeForSslClients = node.getChild(SSLCLIENT_LIST_XML);
            if (nodeForSslClients == null)
            {
                nodeForSslClients = new Element(SSLCLIENT_LIST_XML);
                node.addContent(nodeForSslClients);
            }

            for (int i = 0; i < sslClients.length; i++)
            {
                // A client that is disabled and has no username is left out entirely. A disabled
                // client that does have a username is still written.
                if(sslClients[i].getEnabled() == false && (sslClients[i].getUserName() == null || sslClients[i].getUserName().length() == 0))
                    continue;
                
                // The element is attached before it is filled, so if a later step throws, a partly
                // built ssl-client element stays in the tree.
                Element sslNode = new Element(SSLCLIENT_XML);
                nodeForSslClients.addContent(sslNode);

                Element childNode = new Element(TYPE_XML);
                childNode.setText(MappingUtils.fromSslClientType(sslClients[i].getType()));
                sslNode.addContent(childNode);

                childNode = new Element("name");
                childNode.setText(sslClients[i].getName());
                sslNode.addContent(childNode);

                childNode = new Element("description");
                childNode.setText(sslClients[i].getDescr());
                sslNode.addContent(childNode);

                // The property is written as a decimal string, which parseInt reads back on the
                // parse side, so for example 10 round-trips unchanged.
                childNode = new Element("property");
                childNode.setText("" + sslClients[i].getProperty());
                sslNode.addContent(childNode);

                // Only HOST selects server-name; every other address type is written as server-ip.
                // This matches the two elements the parser reads.
                if (sslClients[i].getServerAddrType().equals(AddrType.HOST))
                    childNode = new Element(SERVER_NAME_XML);
                else
                    childNode = new Element(SERVER_IP_XML);
                childNode.setText(sslClients[i].getServerAddr());
                sslNode.addContent(childNode);

                // Backup servers are written as server elements that hold either an ip or a name
                // child. The parser reads these children whatever their element name.
                if(pullMode && (sslClients[i].getType() == Type.BOVPN_TUNNEL || sslClients[i].getType() == Type.MGMT_TUNNEL))
                {
                    ArrayList<ServerObj> backupServerList = sslClients[i].getBackupServerList();
                    if (backupServerList != null && !backupServerList.isEmpty())
                    {
                        Element backupNodeList = new Element(BACKUP_SERVER_LIST_XML);
                        for (ServerObj server : backupServerList)
                        {
                            Element backupNode = new Element(SERVER_XML);
                            Element backupNodeName = null;
                            if (server.type == AddrType.IP)
                            {
                                backupNodeName = new Element("ip");
                            }
                            else if (server.type == AddrType.HOST)
                            {
                                backupNodeName = new Element("name");
                            }
                            backupNodeName.setText(server.value);
                            backupNode.addContent(backupNodeName);
                            backupNodeList.addContent(backupNode);
                        }
                        sslNode.addContent(backupNodeList);
                    }
                }

                childNode = new Element(PORT_XML);
                childNode.setText(String.valueOf(sslClients[i].getPort()));
                sslNode.addContent(childNode);

                // Protocol is written only in pull mode for BOVPN tunnels, so reading any other
                // output leaves the protocol at its constructor value.
                if (pullMode && sslClients[i].getType() == Type.BOVPN_TUNNEL)
                {
                    childNode = new Element(PROTOCOL_XML);
                    childNode.setText(MappingUtils.fromSslClientProtocol(sslClients[i].getProtocol()));
                    sslNode.addContent(childNode);
                }

                childNode = new Element(ENABLE_XML);
                childNode.setText(MappingUtils.fromOnOffFlag(sslClients[i].getEnabled()));
                sslNode.addContent(childNode);

                // Username and password are written only when non-empty. After parsing, a missing
                // element leaves the field at its constructor value.
                String username = sslClients[i].getUserName();
                if (username != null && username.length() > 0)
                {
                    childNode = new Element(USERNAME_XML);
                    childNode.setText(username);
                    sslNode.addContent(childNode);
                }

                String password = sslClients[i].getPassword();
                if (password != null && password.length() > 0)
                {
                    childNode = new Element(PASSWORD_XML);
                    childNode.setText(password);
                    sslNode.addContent(childNode);
                }

                // detailNode is the same element as sslNode, so the remaining settings sit
                // directly under ssl-client, which is where parseSSLClient looks for them.
                if(pullMode && sslClients[i].getType() == Type.BOVPN_TUNNEL)
                {
                    Element detailNode = sslNode;

                    // A certificate id of zero or less counts as unset and is not written.
                    if (sslClients[i].getClientCertId() > 0)
                    {
                        childNode = new Element(CLIENT_CERT_ID_XML);
                        childNode.setText(String.valueOf(sslClients[i].getClientCertId()));
                        detailNode.addContent(childNode);
                    }

                    // Each route becomes a route element with ip, netmask and metric children,
                    // which are the three children the parser requires for every route.
                    ArrayList<RouteObj> remoteRouteList = sslClients[i].getRemoteRouteList();
                    if (remoteRouteList != null && !remoteRouteList.isEmpty())
                    {
                        Element remoteRouteNodeList = new Element(REMOTE_ROUTE_LIST_XML);
                        for (RouteObj route : remoteRouteList)
                        {
                            Element remoteRouteNode = new Element(ROUTE_XML);
                            Element node2 = new Element("ip");
                            node2.setText(route.ip);
                            remoteRouteNode.addContent(node2);
                            node2 = new Element(NETMASK_XML);
                            node2.setText(route.netmask);
                            remoteRouteNode.addContent(node2);
                            node2 = new Element(METRIC_XML);
                            node2.setText(String.valueOf(route.metric));
                            remoteRouteNode.addContent(node2);
                            remoteRouteNodeList.addContent(remoteRouteNode);
                        }
                        detailNode.addContent(remoteRouteNodeList);
                    }
                    
                    // For a client that reports itself as GCM, no hash element is written, so
                    // parsing that output leaves the hash at its constructor value.
                    if(sslClients[i].isGcmSslClientObj() == false)
                    {
                        childNode = new Element(HASH_XML);
                        childNode.setText(MappingUtils.fromSslClientHash(sslClients[i].getHash()));
                        detailNode.addContent(childNode);
                    }
                    
                    childNode = new Element(CIPHER_XML);
                    childNode.setText(MappingUtils.fromSslClientCipher(sslClients[i].getCipher()));
                    detailNode.addContent(childNode);
                    
                    childNode = new Element(KEEPALIVE_INTERVAL_XML);
                    childNode.setText(String.valueOf(sslClients[i].getKeepAliveItvl()));
                    detailNode.addContent(childNode);
                    
                    childNode = new Element(KEEPALIVE_TIMEOUT_XML);
                    childNode.setText(String.valueOf(sslClients[i].getKeepAliveTimeout()));
                    detailNode.addContent(childNode);
                    
                    childNode = new Element(RENEG_DATACHANNEL_XML);
                    childNode.setText(String.valueOf(sslClients[i].getRenegDataChannelItvl()));
                    detailNode.addContent(childNode);

                    childNode = new Element(IF_DEV_NAME_XML);
                    childNode.setText(sslClients[i].getIfDevName());
                    detailNode.addContent(childNode);

                    childNode = new Element(USE_CFG_FROM_SERVER_XML);
                    childNode.setText(MappingUtils.fromOnOffFlag(sslClients[i].getUseCfgFromServer()));
                    detailNode.addContent(childNode);

                    // allow-all-traffic and ovpn-content are written only when they are non-null.
                    // The parser sets them only when the elements are present, so a null stays
                    // unset on a round trip.
                    if (sslClients[i].getAllowAllTraffic() != null)
                    {
                        childNode = new Element(ALLOW_ALL_TRAFFIC_XML);
                        childNode.setText(MappingUtils.fromOnOffFlag(sslClients[i].getAllowAllTraffic()));
                        detailNode.addContent(childNode);
                    }
                    
                    if (sslClients[i].getOvpnContent() != null)
                    {
                        childNode = new Element(OVPN_CONENT_XML);
                        childNode.setText(sslClients[i].getOvpnContent());
                        detailNode.addContent(childNode);
                    }
                }
            }
        }
        catch (Throwable t)
        {
            // An error here stops the loop. Clients written before it remain in the tree, and the
            // rest are not written.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
