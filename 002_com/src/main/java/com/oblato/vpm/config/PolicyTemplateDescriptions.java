/*
 * Supplies the display text for policy templates. Each template name maps to a long description
 * held in a private static String field, and at class load any string that a resource bundle
 * provides under that template's key replaces the built-in English default. The singleton returned
 * by instance() then reads a list of template names from an XML file on the classpath. It turns
 * each name into a field name by replacing '-', '*' and '+' with '_' and appending "_desc", reads
 * that field by reflection and stores the text in a map. getDescription cleans a name the same way
 * and looks it up in that map, so the XML decides which names can be found, the fields hold the
 * text, and field names must match the cleaned XML names exactly.
 */
package com.oblato.vpm.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Text lives in static fields shared by the whole JVM, while the lookup table callers use lives in
 * one lazily built instance. The constructor is private, so outside code reaches the text only
 * through instance() and getDescription.
 */
public class PolicyTemplateDescriptions {
   /**
    * Class-wide log4j logger. The static initializer, initLocalization and initialize all report
    * the exceptions they catch through it and do not rethrow them.
    */
   static Logger logger = Logger.getLogger(PolicyTemplateDescriptions.class);
   
   // localization support
   static final String resourceFile = "com.oblato.vpm.config.Resource";
   /**
    * Bundle loaded in the static initializer from the base name above. If loading throws, it stays
    * null, initLocalization is skipped and every description keeps its built-in default.
    */
   static ResourceBundle res;

   // default descriptions, replaced by localized strings when available
	private static String Syslog_desc = 
		"Syslog is a policy used to record operating system events\n" +
		"on UNIX hosts. Syslog data is usually enabled on a\n" +
		"firewall to collect data from a host outside the firewall.\n" +
		"The Syslog port is blocked in the default Firebox\n" +
		"configuration. To allow one log host to collect logs from\n" +
		"more than one Firebox:\n" +
		" Remove port 514 from the Blocked Ports list\n" +
		" Add the OblaTo Logging policy to Policy Manager\n" +
		"\n" +
		"It is possible for hackers to fill Syslogs with logn\n" + 
		"entries. If the Syslog is full, it is more difficult to\n" +
		"see an attack. Also, the disk frequently fills up and the\n" +
		"attack is not recorded. Thus, it is usually not secure to\n" +
		"allow Syslog traffic through the Firebox.";
		
	/**
	 * Like every description field, this one is private, non-final and reached only by name.
	 * initialize builds the string "<cleaned name>_desc" at run time, so renaming a field or
	 * changing its case breaks the link to its XML entry without any compile error. The fields are
	 * non-final because initLocalization reassigns them when the bundle has a translation.
	 */
	private static String Any_desc = 
		"Use an Any policy only to allow all traffic between two\n" +
		"specified trusted IP or network addresses. Configuring an\n" +
		"Any policy opens a \"hole\" through the Firebox\u00ae, and\n" +
		"allows all traffic to flow freely between specified hosts.\n" +
		"OblaTo\u00ae recommends that the Any policy be used\n" +
		"only for traffic through a VPN.The Any policy is different\n" +
		"from other policies. For example, if you allow FTP only to\n" +
		"a specified host, all other FTP sessions to other hosts are\n" +
		"denied by that policy (unless you have also configured\n" +
		"other FTP policies). The Any policy does not deny like\n" +
		"other policies. You also cannot use an Any policy unless\n" +
		"specified IP addresses, network addresses, host aliases,\n" +
		"group names, or user names are used in the From or To\n" +
		"lists. If not, the Any policy does not operate.";
		
	/**
	 * getDeclaredField is case sensitive, so the XML entry must be spelled with exactly this case;
	 * an entry named "irc" would fail the reflective lookup rather than reach this field.
	 */
	private static String IRC_desc = 
		"Internet Relay Chat (IRC) is a system for Internet\n" +
		"chatting. To use IRC you must have an IRC client and\n" +
		"Internet access. The IRC client is a software\n" +
		"application on your computer that sends and receives\n" +
		"messages to and from an IRC server. The IRC server\n" +
		"makes sure that all messages are sent to all users\n" +
		"in the chat session.";
		
	private static String Intel_Video_Phone_desc = 
		"Intel Video Phone is a real-time multimedia application\n" + 
		"based on H.323. H.323 is an international standard for\n" + 
		"conferencing over TCP/IP networks. This policy does not\n" + 
		"filter for dangerous content. It does not support QoS\n" + 
		"or RSVP protocol, and it does not support NAT.\n"; 
		
	private static String IDENT_desc = 
		"The Identification Protocol (IDENT) is a protocol used to\n" +
		"match TCP connections to a user name. It is used most\n" + 
		"frequently by large public SMTP and FTP servers. It is used\n" +
		"for logs, but you cannot trust the information it gives, as\n" +
		"attackers can change their servers to have them send\n" +
		"back incorrect information.IDENT uses \"fake\" information\n" +
		"to hide internal user information. When using SMTP with\n" +
		"incoming static NAT, you must add IDENT to your\n" +
		"Policy Manager.Configure IDENT to allow traffic to the\n" +
		"Firebox. This enables mail messages to flow from behind\n" + 
		"the Firebox to the many SMTP servers on the Internet\n" + 
		"that use IDENT to identify other mail servers'\n" +	
		"identities, and allows these servers to return messages\n" + 
		"through the Firebox to their senders. If you are not using\n" +
		"dynamic NAT, allow IDENT to the IP address of your e-mail\n" +
		"server.OblaTo recommends that IDENT policies be\n" + 
		"allowed to and from the Firebox, but know that hackers\n" +
		"can use IDENT to collect user names.";
		
	/**
	 * A different field from IMAP_proxy_desc further down. The plain and proxy templates have
	 * separate XML names and separate bundle keys, so each has its own text.
	 */
	private static String IMAP_desc = 
		"Internet Mail Access Protocol (IMAP) is an application\n" +
		"layer protocol for getting e-mail or bulletin board\n" + 
		"messages on a remote e-mail server as if the messages\n" + 
		"were local. You can get access to e-mail stored on an\n" + 
		"IMAP server from many locations (such as home, work,\n" +
		"or laptop) without moving messages.";
		
	private static String IPSec_desc = 
		"Internet Protocol Security (IPSec) is a framework for a\n" +
		"set of protocols for security at the network or packet\n" + 
		"layer of network communications. It is a VPN tunneling\n" + 
		"protocol with encryption.";
		
	/**
	 * The default text equals Kerberos_V5_desc, but it is a separate field because lookup goes by
	 * cleaned name ("Kerberos-V4" becomes "Kerberos_V4") and each has its own bundle key, so the
	 * two can be translated differently.
	 */
	private static String Kerberos_V4_desc = 
		"The Kerberos network authentication protocol is an\n" +
		"authentication system developed by the Massachusetts\n" +
		"Institute of Technology (MIT). Kerberos enables two\n" +
		"computers to exchange private information across an open\n" +
		"network using authentication for security.";
		
	/**
	 * Reached from the XML name "Kerberos-V5". Only a bundle entry under the V5 key can make its
	 * text differ from the V4 field.
	 */
	private static String Kerberos_V5_desc = 
		"The Kerberos network authentication protocol is an\n" +
		"authentication system developed by the Massachusetts\n" +
		"Institute of Technology (MIT). Kerberos enables two\n" + 
		"computers to exchange private information across an open\n" +
		"network using authentication for security.";
		
	private static String PPTP_desc = 
		"PPTP is a VPN tunnel protocol with encryption. It uses\n" +
		"one TCP port (for negotiation and authentication of a VPN\n" + 
		"connection) and one IP protocol (for data transfer) to\n" + 
		"connect the two peers in a VPN. Configure the PPTP policy\n" +  	
		"to allow access from Internet hosts to an internal network\n" +
		"PPTP server.PPTP cannot get access to hosts' static NAT\n" +
		"because NAT cannot forward IP protocols. Because this\n" +
		"policy enables a tunnel to the PPTP server and the Firebox\n" +
		"cannot examine packets in the tunnel, use of this policy\n" +
		"must be controlled. Be sure to use the most current\n" +
		"version of PPTP.";
		
	private static String Ping_desc = 
		"You can use ping to confirm whether a host can be found\n" + 
		"and is operating on the network. To find DOS-based\n" + 
		"or Windows-based traceroute packets, configure a ping\n" + 
		"policy. Enabling outgoing ping is a good tool for\n" + 
		"troubleshooting. OblaTo does not recommend you\n" + 
		"enable ping connections incoming to your trusted\n" + 
		"network.";
		
	/**
	 * Reached from "RADIUS". Its default is duplicated in RADIUS_RFC_desc, so editing this literal
	 * does not change the RFC variant.
	 */
	private static String RADIUS_desc = 
		"The Remote Authentication Dial-In User Service (RADIUS)\n" +
		"supplies remote users with secure access to corporate\n" + 
		"networks. RADIUS is a client-server system that keeps\n" + 
		"authentication information for users, remote access\n" + 
		"servers, and VPN gateways in a central user database\n" + 
		"that is available to all servers. Authentication for\n" +	
		"the network occurs from one location. RADIUS uses an\n" + 
		"authentication key that identifies an authentication\n" + 
		"request to the RADIUS client. In RFC 2865, the server\n" + 
		"port used by RADIUS changed from port 1645 to 1812.\n" + 
		"Make sure you select the policy that matches your\n" + 
		"implementation.";
		
	private static String Lotus_Notes_desc = 
		"Lotus Notes is a client/server platform for conferencing,\n" + 
		"databases, e-mail, and creating and using documents.\n" +
		"Adding this policy enables the proprietary Lotus Notes\n" + 
		"protocol. Because the protocol uses encapsulation and\n" + 
		"tunneling, and gives access to internal data,\n" + 
		"OblaTo does not recommend adding the Lotus Notes\n" + 
		"policy for addresses out of the trusted network.";
		
	private static String NNTP_desc = 
		"Network News Transfer Protocol (NNTP) is used to\n" +
		"transmit Usenet news articles. The best procedure to use\n" + 
		"NNTP is to set internal hosts to internal news servers,\n" + 
		"and external hosts to news feeds. In most conditions\n" + 
		"NNTP must be enabled in two directions. If you are\n" + 
		"operating a public news feed, you must allow NNTP\n" + 
		"connections from all external hosts. OblaTo cannot\n" + 
		"make sure that these packets were sent from the correct\n" + 
		"location. You can configure the Firebox to add the\n" + 
		"source IP address to the Blocked Sites List when an\n" + 
		"incoming NNTP connection is denied. All of the usual\n" +  	
		"log options can be used with NNTP.";
		
	private static String NetMeeting_desc = 
		"NetMeeting is a product developed by Microsoft\n" +
		"Corporation that enables groups to teleconference across\n" + 
		"the Internet. It is included with Microsoft's\n" + 
		"Internet Explorer web browser. This policy is based on the\n" + 
		"H.323 protocol and does not filter for dangerous content.\n" +
		"It does not support QoS or RSVP protocol, and it does not\n" + 
		"support NAT.";
		
	private static String OSPF_desc = 
		"Open Shortest Path First (OSPF) is a routing protocol\n" +
		"developed for IP networks based on the link-state\n" + 
		"algorithm. OSPF is quickly replacing the use of RIP on\n" +	
		"the Internet because it gives smaller, more frequent\n" + 
		"updates to routing tables and makes networks more\n" + 
		"stable.";
		
	/**
	 * Reached from "NTP". The Time_desc field has a separate key and text, even though its default
	 * refers to this protocol.
	 */
	private static String NTP_desc = 
		"Network Time Protocol (NTP) is a protocol built on TCP/IP\n" +
		"that controls local timekeeping. It synchronizes\n" + 
		"computer clocks with other clocks located on the Internet.";
		
	private static String SecurID_desc = 
		"RSA SecurID Two-Factor Authentication give more securityto the user authentication procedure. Created by\n" +
		"Security Dynamics Technologies, Inc., it uses SecurID\n" + 
		"tokens to generate codes and ACE/Server software to\n" + 
		"corroborate the codes.";
		
	private static String SunRPC_desc = 
		"Sun Remote Procedure Call (Sun RPC) was developed by\n" +
		"Sun Microsystems for connections between clients\n" + 
		"and servers in the Sun network file system.";
		
	private static String MS_SQL_Monitor_desc = 
		"Microsoft SQL Monitor is used to monitor Microsoft SQL\n" +
		"databases.";
		
	private static String MS_SQL_Server_desc = 
		"Microsoft SQL Server is usually used to make a remote\n" +
		"connection to a Microsoft SQL database.";
		
	private static String MS_Win_Media_desc = 
		"Microsoft Windows Media Server is a proprietary protocol\n" +
		"developed by Microsoft to supply unicast streams.\n" + 
		"It enables bidirectional connections that enable users\n" + 
		"to go forward, go back, or pause the playback of\n" + 
		"unicast streams.";
		
	private static String NFS_desc = 
		"The Network File System (NFS) protocol is a client server\n" +
		"software application created by Sun Microsystems to\n" + 
		"allow all network users to get access to shared files\n" +	
		"kept on computers of different types.";
		
	private static String L2TP_desc = 
		"Layer 2 Tunneling Protocol (L2TP) is an extension to the\n" +
		"PPP protocol that enables ISPs to operate virtual\n" + 
		"private networks.";
		
	private static String LDAP_desc = 
		"Lightweight Directory Access Protocol (LDAP) is an\n" + 
		"open-standard protocol for using online directory services.\n" + 
		"The protocol operates with Internet transport protocols,\n" + 
		"such as TCP. You can use LDAP to get access to\n" + 
		"stand-alone directory servers or X.500 directories.";
		
	private static String LDAP_SSL_desc = 
		"LightWeight Directory Access Protocol over TLS/SSL\n" + 	
		"(LDAP-SSL) is used with Windows 2000 to give more\n" + 
		"security when accessing Active Directory.";
		
	private static String CU_SeeMe_desc = 
		"CU-SeeMe is a software application used to do video\n" +
		"conferencing through the Internet. For CU-SeeMe to\n" + 
		"operate through the Firebox, you must make sure that you\n" + 
		"are not on a network using outgoing dynamic NAT.\n" +
		"Configure the CU-SeeMe policy for incoming and outgoing\n" + 
		"access. The CU-SeeMe protocol makes you configure this\n" +
		"policy for incoming and outgoing. The CU-SeeMe policy\n" + 
		"uses the correct ports to allow the use of CU-SeeMe\n" + 
		"versions 2.X and 3.X. CU-SeeMe Version 2.X operates on\n" + 
		"UDP port 7648. Version 3.X operates on UDP port 7648,\n" + 
		"UDP port 24032 (for H.323 conferences), and\n" + 
		"TCP port 7648 (video conference directories).";
		
	private static String Citrix_desc = 
		"Citrix is a protocol used by Citrix for its software\n" +
		"applications, including the WinFrame product. WinFrame\n" + 
		"gives access to Windows from different types of clients.\n" + 
		"Citrix uses TCP port 1494 for its ICA protocol.\n" + 
		"Citrix MPS 3.0 uses Session Reliability by default.\n" + 
		"This changes the ICA protocol to use TCP 2598. If you\n" +
		"use Citrix MPS, you must add a policy for TCP port 2598.\n" + 
		"Adding the Citrix ICA policy could put your network\n" + 
		"security at risk because it allows traffic through the\n" + 
		"firewall without authentication. In addition, your\n" + 
		"WinFrame server can receive denial-of-service attacks.\n" + 
		"OblaTo recommends using VPN options to give more\n" + 
		"security for ICA connections. You can use all of the usual\n" + 
		"log options with WinFrame.";
		
	/**
	 * Reached from "DHCP-Client". The default matches DHCP_Server_desc word for word; the two stay
	 * separate so that each XML name resolves and each can be localized alone.
	 */
	private static String DHCP_Client_desc = 
		"Dynamic Host Configuration Protocol (DHCP) gives a means\n" +
		"of allocating dynamic IP addresses to devices on a network.";
		
	/**
	 * "DHCP-Server" cleans to "DHCP_Server", which with "_desc" appended gives this exact
	 * identifier.
	 */
	private static String DHCP_Server_desc = 
		"Dynamic Host Configuration Protocol (DHCP) gives a means\n" +
		"of allocating dynamic IP addresses to devices on a network.";
		
	/**
	 * Reached from "RADIUS-Accounting". RADIUS_Acct_RFC_desc below starts with the same default
	 * text and has its own bundle key.
	 */
	private static String RADIUS_Accounting_desc = 
		"The Remote Authentication Dial-In User Service (RADIUS)\n" +
		"Accounting policy supplies accounting information to\n" + 
		"administrators of networks that use RADIUS authentication.\n" + 
		"RADIUS is a client-server system Fireware Configuration\n" + 
		"Guide 229 Packet Filter Policies that keeps authentication\n" + 
		"information for users, remote access servers, and VPN\n" + 
		"gateways in a central user database that is available to\n" +  	
		"all servers. The RADIUS server is also notified when the\n" + 
		"authenticated session starts and stops. This information\n" +  	
		"can be helpful for accounting. In RFC 2866, the server port\n" + 
		"used by RADIUS changed from port 1646 to 1813. Make\n" + 
		"sure you select the policy that matches your\n" + 
		"implementation.";
		
	/**
	 * "RADIUS-Acct-RFC" becomes "RADIUS_Acct_RFC" after each hyphen is replaced, and that prefix
	 * plus "_desc" names this field.
	 */
	private static String RADIUS_Acct_RFC_desc = 
		"The Remote Authentication Dial-In User Service (RADIUS)\n" +
		"Accounting policy supplies accounting information to\n" + 
		"administrators of networks that use RADIUS authentication.\n" + 
		"RADIUS is a client-server system Fireware Configuration\n" + 
		"Guide 229 Packet Filter Policies that keeps authentication\n" + 
		"information for users, remote access servers, and VPN\n" + 
		"gateways in a central user database that is available to\n" +  	
		"all servers. The RADIUS server is also notified when the\n" + 
		"authenticated session starts and stops. This information\n" +  	
		"can be helpful for accounting. In RFC 2866, the server port\n" + 
		"used by RADIUS changed from port 1646 to 1813. Make\n" + 
		"sure you select the policy that matches your\n" + 
		"implementation.";
		
	/**
	 * "RADIUS-RFC" cleans to "RADIUS_RFC". The default duplicates RADIUS_desc, so changing one
	 * literal leaves the other as it was.
	 */
	private static String RADIUS_RFC_desc = 
		"The Remote Authentication Dial-In User Service (RADIUS)\n" +
		"supplies remote users with secure access to corporate\n" + 
		"networks. RADIUS is a client-server system that keeps\n" + 
		"authentication information for users, remote access\n" + 
		"servers, and VPN gateways in a central user database\n" + 
		"that is available to all servers. Authentication for\n" +	
		"the network occurs from one location. RADIUS uses an\n" + 
		"authentication key that identifies an authentication\n" + 
		"request to the RADIUS client. In RFC 2865, the server\n" + 
		"port used by RADIUS changed from port 1645 to 1812.\n" + 
		"Make sure you select the policy that matches your\n" + 
		"implementation.";
		
	private static String RDP_desc = 
		"The Microsoft Remote Desktop Protocol (RDP) supplies\n" +
		"remote display and input abilities over network\n" + 
		"connections for Windows software applications\n" + 
		"operating on a server.";
		
	/**
	 * Reached from "SNMP". SNMP_Trap_desc is found through "SNMP-Trap", so the two templates never
	 * share a map entry.
	 */
	private static String SNMP_desc = 
		"Simple Network Management Protocol (SNMP) is used to\n" +
		"collect information about and configure remote computers.\n" + 
		"This can be dangerous. Many Internet attacks use SNMP.";
		
	private static String SNMP_Trap_desc = 
		"Simple Network Management Protocol (SNMP) traps are\n" +
		"notification messages that an SNMP agent (for example,\n" + 
		"a router) sends to a network management station. These\n" + 
		"messages usually report an important event that must be\n" + 
		"examined.";
		
	/**
	 * The XML name and bundle key for this field contain a '*'. That character cannot appear in a
	 * Java identifier, so the cleaning in initialize and getDescription turns it into '_' before
	 * "_desc" is appended.
	 */
	private static String SQL_Net_desc = 
		"Oracle uses one port for its SQL*Net software. By\n" +
		"default, this port is 1526/TCP or port 1521/TCP. Or,\n" + 
		"change the port by editing the tnsnames.ora file. To\n" + 
		"allow SQL*Net through the Firebox, set up a policy for\n" + 
		"the port that your SQL*Net server is using, with a\n" +
		"protocol of TCP, and a client port of ignore. Then set\n" + 
		"up incoming access from the allowed external hosts to\n" + 
		"the SQL*Net server.";
		
	private static String SQL_Server_desc = 
		"The SQL-Server policy is used to give access to SYBASE\n" +
		"Central and SQL Advantage software.";
		
	/**
	 * Reached from the plain name "TACACS". Compare with TACACS__desc, which serves the "TACACS+"
	 * template.
	 */
	private static String TACACS_desc = 
		"TACACS user authentication is a system that uses user\n" +
		"accounts to authenticate users into a dial-up modem pool.\n" + 
		"This removes the need to keep copies of accounts on a\n" + 
		"UNIX system. TACACS does not support TACACS+ or RADIUS.";
		
	/**
	 * Keep the double underscore. "TACACS+" becomes "TACACS_" after cleaning, and appending
	 * "_desc" gives exactly "TACACS__desc", while the plain "TACACS" template lands on
	 * TACACS_desc.
	 */
	private static String TACACS__desc = 
		"TACACS+ user authentication is a system that uses user\n" +
		"accounts to authenticate users into a dial-up modem pool.\n" + 
		"This eliminates the need to keep copies of accounts on a\n" + 
		"UNIX system. TACACS+ supports RADIUS.";
		
	/**
	 * Reached from "TCP". It is a separate map key from "TCP_UDP" and "TCP_proxy"; the reflective
	 * lookup matches the whole identifier, so one field is never found by a prefix of another.
	 */
	private static String TCP_desc = 
		"This policy serves as the default policy for all TCP\n" +
		"connections, and other policies override it.TCP connections\n" + 
		"that do not match specified policies in Policy Manager do\n" + 
		"not complete unless TCP-UDP, TCP, or the TCP Proxy are\n" + 
		"also configured in Policy Manager. This policy does not\n" +  	
		"enable FTP which operates only with an FTP policy.";
		
	/**
	 * "TCP-UDP" cleans to "TCP_UDP". Because cleaning makes '-' and '_' equivalent, an XML name
	 * already written as "TCP_UDP" would reach this same field.
	 */
	private static String TCP_UDP_desc = 
		"This policy serves as the default policy for all TCP and\n" +
		"UDP connections, and other policies override it.\n" + 
		"Connections that do not match specified policies in\n" + 
		"Policy Manager do not complete unless TCP-UDP, TCP and\n" + 
		"UDP, or the TCP Proxy are also configured in\n" + 
		"Policy Manager. This policy does not enable active mode\n" + 
		"FTP which operates only with an FTP policy.";
		
	private static String Telnet_desc = 
		"The Telnet policy is used to log in to a remote computer.\n" +
		"It is almost the same as using dial-up access, but\n" + 
		"the connection is made across a network.";
		
	private static String Timbuktu_desc = 
		"Timbuktu Pro is a remote control and file transfer\n" +
		"software used to get access to Windows computers. The\n" + 
		"protocol uses TCP port 1417 and UDP port 407. Add the\n" + 
		"Timbuktu policy and allow incoming access from the hosts\n" + 
		"on the Internet that must get access to internal Timbuktu\n" + 
		"servers, and to the internal Timbuktu servers. Timbuktu\n" +
		"is not a very secure software application and can put\n" + 
		"network security at risk. It allows traffic inside the\n" + 
		"firewall without authentication. In addition, the Timbuktu\n" + 
		"server can receive denial of service attacks. OblaTo\n" + 
		"recommends using VPN options for more security.\n";
		
	/**
	 * Reached from the XML name "Time". The map key is this short word, so callers must pass it
	 * with the same capital letter.
	 */
	private static String Time_desc = 
		"The Time policy is almost the same as NTP. It is used to\n" +
		"synchronize clocks between hosts on a network. Time is\n" + 
		"usually less accurate and less efficient than NTP across\n" + 
		"a WAN. OblaTo recommends NTP.";
		
	/**
	 * Unlike most defaults, this text ends in '\n'. getDescription returns the stored string
	 * unchanged, so any trimming of trailing breaks or spaces is up to the caller.
	 */
	private static String Traceroute_desc = 
		"Traceroute is a software application that creates maps of\n" +
		"networks. It is used for network troubleshooting,\n" + 
		"network route troubleshooting, and finding the Internet\n" + 
		"service provider of a site. The OblaTo Traceroute\n" + 
		"policy controls UNIX-based UDP-style Traceroute only.\n" + 
		"For a DOS-based or Windows-based Traceroute packet\n" + 
		"filter, use the ping policy (see \"ping\"). Traceroute uses\n" + 
		"ICMP and UDP packets to create paths across networks.\n" + 
		"It uses the UDP TTL field to send back packets from each\n" + 
		"router and computer between a source and a destination.\n" + 
		"Allowing Traceroute incoming to a network can enable a\n" + 
		"hacker to create a map of your private network. But,\n" + 
		"outgoing traceroute is good for troubleshooting.\n";
		
	/**
	 * The "-proxy" suffix keeps its lowercase spelling in the field name. A template written
	 * "DNS-Proxy" would look for DNS_Proxy_desc and not find this field.
	 */
	private static String DNS_proxy_desc = 
		"Domain Name Service (DNS) matches host names to\n" +
		"IP addresses. The DNS proxy policy examines the contents\n" + 
		"of DNS packets to help protect your DNS servers from\n" + 
		"hackers. It puts limits on the type of operations\n" + 
		"allowed in a DNS query and can look for specified\n" + 
		"patterns in query names.";
		
	/**
	 * Reached from "FTP-proxy". FTP_desc serves the plain "FTP" name, so the proxy and packet
	 * filter templates each keep their own text.
	 */
	private static String FTP_proxy_desc = 
		"FTP is File Transfer Protocol. FTP is used to move files\n" +
		"across the Internet.";
		
	/**
	 * Reached from "HTTP-proxy". HTTP_desc and HTTPS_desc are separate names, and cleaning never
	 * removes letters, so none of the three falls back to another.
	 */
	private static String HTTP_proxy_desc = 
		"HTTP is the Hypertext Transfer Protocol used by the World\n" +
		"Wide Web to move information around the Internet.\n" + 
		"The OblaTo policy \"HTTP Proxy\" is not the same as\n" + 
		"an HTTP caching proxy. An HTTP caching proxy controls\n" + 
		"the caching of Web data. If you use an external caching\n" + 
		"proxy, you must enable (by adding policies) any outgoing\n" + 
		"policies that are necessary for your organization. If\n" + 
		"you do not, outgoing TCP connections do not operate\n" + 
		"correctly.";
		
	private static String SMTP_proxy_desc = 
		"Simple Mail Transfer Protocol (SMTP) is the Internet\n" +
		"standard protocol for transmitting and receiving email.\n" + 
		"Usually SMTP servers are public servers. You must add an\n" + 
		"auth policy to Policy Manager when using incoming\n" + 
		"static NAT with SMTP (see \"Auth\"). Configure auth\n" + 
		"to allow incoming auth to the Firebox. This enables\n" + 
		"outgoing mail messages to flow freely from behind the\n" + 
		"Firebox to the many SMTP servers on the Internet that use\n" + 
		"Auth. It allows these servers to send messages back\n" + 
		"through the Firebox to the senders.Logging incoming SMTP\n" + 
		"is recommended, but this can cause a large quantity of\n" + 
		"logs. To not use the SMTP proxy but have SMTP operate\n" + 
		"correctly, create a new policy in Policy Manager using\n" + 
		"TCP protocol and port 25.";
		
	private static String TCP_proxy_desc = 
		"The TCP Proxy policy gives configuration options for HTTP\n" +
		"on port 80 and adds a rule allowing TCP connections from\n" + 
		"networks behind the Firebox to networks external to the\n" + 
		"Firebox by default. The TCP Proxy rule makes sure that all\n" +
		"HTTP traffic from behind the Firebox on all ports is\n" + 
		"proxied with the HTTP proxy rules. OblaTo\n" + 
		"recommends that you allow HTTP only to any public HTTP\n" + 
		"servers kept behind the Firebox. External hosts can be\n" + 
		"spoofed. OblaTo cannot make sure that these\n" + 
		"packets were sent from the correct location. Configure\n" + 
		"OblaTo to add the source IP address to the Blocked\n" + 
		"Sites List when an HTTP connection to a host behind\n" + 
		"your Firebox is denied. Configure the parameters and\n" +  	
		"MIME types the same as you do for the HTTP Proxy.";
		
	/**
	 * The default equals POP3_desc. Both fields exist because each of "POP2" and "POP3" needs its
	 * own identifier for the reflective lookup.
	 */
	private static String POP2_desc = 
		"POP2 (Post Office Protocol) is e-mail transport\n" +
		"protocol, usually used to get a user's e-mail from a\n" + 
		"POP server.";
		
	/**
	 * Distinct from POP3_proxy_desc, which "POP3-proxy" reaches after cleaning.
	 */
	private static String POP3_desc = 
		"POP3 (Post Office Protocol) is e-mail transport\n" +
		"protocol, usually used to get a user's e-mail from a\n" + 
		"POP server.";
		
	private static String Clarent_Command_desc = 
		"Clarent Corporation supplies IP telephone technology to\n" +
		"mainstream carriers and service providers. Clarent\n" + 
		"products allow voice-over-IP between Clarent gateways\n" + 
		"across the Internet. This policy gives support to the\n" + 
		"Clarent v3.0 product and later.Clarent products use two\n" + 
		"sets of ports, one for gateway-to-gateway\n" + 
		"communications (UDP ports 4040, 4045, and 5010) and one\n" + 
		"for gateway-to-command center communications\n" + 
		"(UDP ports 5001 and 5002). Use the Clarent-command\n" + 
		"policy for the gateway-to-command center\n" + 
		"communications.Allow incoming connections only from\n" + 
		"specified external gateways to your gateway or command\n" + 
		"center. Clarent also gives support for the use of\n" + 
		"PCAnywhere for management. Refer to the PCAnywhere\n" + 
		"policy notes for more information. Adding the\n" + 
		"Clarent-command policy could put network security at\n" + 
		"risk because it allows traffic inside the firewall based\n" + 
		"only on network address. This is not a trusted method of\n" + 
		"authentication. In addition, your Clarent server could\n" + 
		"receive denial-of-service attacks in this configuration.\n" + 
		"Where possible, OblaTo recommends using VPN\n" + 
		"options to give more security for Clarent-command\n" + 
		"connections.";
		
	private static String Clarent_Gateway_desc = 
		"Clarent Corporation supplies IP telephone technology to\n" +
		"mainstream carriers and service providers. Clarent\n" + 
		"products allow voice-over-IP between Clarent gateways\n" + 
		"across the Internet. This policy gives support to the\n" + 
		"Clarent v3.0 product and later.Fireware Configuration\n" + 
		"Guide 221 Packet Filter Policies Clarent products use\n" + 
		"two sets of ports, one for gateway-to-gateway\n" + 
		"communications (UDP ports 4040, 4045, and 5010) and one\n" + 
		"for gateway-to-command center communications\n" + 
		"(UDP ports 5001 and 5002). Use the Clarent-command\n" + 
		"policy for the gateway-to-command center\n" + 
		"communications.Allow incoming connections only from\n" + 
		"specified external gateways to your gateway or command\n" + 
		"center. Clarent also gives support for the use of\n" + 
		"PCAnywhere for management. Refer to the PCAnywhere\n" + 
		"policy notes for more information. Adding the\n" + 
		"Clarent-gateway policy could put network security at\n" + 
		"risk because it allows traffic inside the firewall based\n" + 
		"only on network address. This is not a trusted method of\n" + 
		"authentication. In addition, your Clarent server could\n" + 
		"receive denial-of-service attacks in this configuration.\n" + 
		"Where possible, OblaTo recommends using VPN\n" + 
		"options to give more security for Clarent-gateway\n" + 
		"connections.";
		
	private static String GRE_desc = 
		"Generic Routing Encapsulation Protocol (GRE) is used\n" +
		"together with Point-to-Point Tunneling Protocol (PPTP) to\n" + 
		"create virtual private networks between clients or between\n" + 
		"clients and servers.";
		
	private static String Gopher_desc = 
		"Gopher is a data-retrieval protocol developed at the\n" +
		"University of Minnesota. Gopher is not frequently used, as\n" + 
		"most users use HTML.";
		
	private static String HBCI_desc = 
		"The Home Banking Computer Interface (HBCI) is a standard\n" +
		"created for bank customers and manufacturers of banking\n" + 
		"products.";
		
	/**
	 * Reached from "HTTP". Its default differs from HTTP_proxy_desc, and the bundle can override
	 * each of them under its own key.
	 */
	private static String HTTP_desc = 
		"Using a HTTP packet filter will not result in applying\n" +
		"the HTTP proxy rule set to any traffic. To proxy\n" + 
		"HTTP traffic, use the HTTP proxy policy. OblaTo\n" + 
		"recommends that incoming HTTP be allowed only to public\n" + 
		"HTTP servers located behind the Firebox. External hosts\n" + 
		"can be spoofed. OblaTo cannot verify that these\n" + 
		"packets were actually sent from the correct location.\n" +  	
		"You can configure the Firebox to add the source\n" + 
		"IP address to the Blocked Sites List whenever an incoming\n" + 
		"HTTP connection is denied. All of the usual log options\n" + 
		"can be used with HTTP.";
		
	/**
	 * Reached from "HTTPS". HTTPS_proxy_desc further down belongs to "HTTPS-proxy" and has a much
	 * shorter default.
	 */
	private static String HTTPS_desc = 
		"HTTPS is a secure and encrypted version of the\n" +
		"HTTP protocol. The client and the web server set up an\n" + 
		"encrypted session on TCP port 443. Because this session\n" + 
		"is encrypted, the proxy cannot examine packet contents\n" + 
		"using a proxy. This policy uses a packet filter to examine\n" + 
		"the connection.";
		
	private static String IGMP_desc = 
		"The Internet Group Management Protocol (IGMP) is the\n" +
		"standard for IP multicasting on the Internet. It is used\n" + 
		"to control host memberships in multicast groups on a\n" + 
		"single network.";
		
	private static String IKE_desc = 
		"The Internet Key Exchange Protocol is a standard protocol\n" +
		"for key management.";
		
	private static String AOL_desc = 
		"The America Online proprietary protocol allows access to\n" +
		"AOL through a TCP/IP network. The AOL client must be\n" + 
		"specially configured to use TCP/IP and not a modem.";
		
	private static String Archie_desc = 
		"Archie is a search protocol used to find files on FTP\n" +
		"servers. OblaTo recommends that you use the\n" + 
		"available web interfaces to Archie. A current list of\n" + 
		"Archie Servers are available through anonymous FTP from:\n" + 
		"ftp://microlib.cc.utexas.edu/microlib/mac/info/archie-servers.txt\n" + 
		"External hosts can be spoofed. The Firebox cannot make\n" + 
		"sure that these packets were sent from the correct\n" + 
		"location. You can configure your Firebox to add the\n" + 
		"source IP address to the Blocked Sites List when an\n" + 
		"incoming Archie connection is denied. You can use all\n" +  	
		"of the usual log options with Archie.";
		
	/**
	 * Reached from "Auth". WG_Auth_desc is a different field, reached from "WG-Auth".
	 */
	private static String Auth_desc = 
		"The Authentication Server protocol (AUTH) has a new\n" +
		"name. It is now called the Identification Protocol (IDENT).\n" + 
		"Refer to IDENT for more information about this policy.";
		
	private static String BGP_desc = 
		"Border Gateway Protocol (BGP) is the routing protocol\n" +
		"used across most of the Internet. It is a highly configurable\n" + 
		"protocol that can add redundancy to links to and from the\n" + 
		"Internet for LANs. OblaTo recommends that you use\n" + 
		"this service only if you have enabled and configured BGP\n" + 
		"in the dynamic routing processes in the Fireware configuration.";
		
	private static String DNS_desc = 
		"Domain Name Service (DNS) matches host names to\n" +
		"IP addresses. A DNS policy is enabled in the default\n" + 
		"configuration. The DNS policy allows UDP DNS traffic, as\n" + 
		"well as TCP zone transfers to occur as specified. All of\n" + 
		"the usual log options can be used with DNS.";
		
	private static String Entrust_desc = 
		"The Entrust Authority Public Key distribution application\n" +
		"protocol passes public keys to a trusted thirdparty\n" + 
		"organization for verification.";
		
	/**
	 * Reached from "FTP". Its default is longer than FTP_proxy_desc, and the two are localized
	 * through different keys.
	 */
	private static String FTP_desc = 
		"File Transfer Protocol (FTP) is used to move files across\n" +
		"the Internet. Using an FTP packet filter will not apply\n" + 
		"the FTP proxy rule set to any traffic. To proxy FTP\n" + 
		"traffic, use the FTP proxy policy. OblaTo recommends\n" + 
		"that incoming FTP be allowed only to public FTP servers\n" + 
		"located behind the Firebox.External hosts can be spoofed.\n" + 
		"OblaTo cannot verify that these packets were\n" + 
		"actually sent from the correct location. You can\n" + 
		"configure the Firebox to add the source IP address to the\n" + 
		"Blocked Sites List whenever an incoming FTP connection is\n" + 
		"denied. The packet filter and proxy policy included in\n" +  	
		"OblaTo Policy Manager handle the data channel for\n" + 
		"active and passive FTP sessions. All of the usual log\n" +	
		"options can be used with FTP.";
		
	private static String Finger_desc = 
		"Finger is an application protocol used to get information\n" +
		"about users on a given host. It is easy for hacker to use\n" + 
		"this information against you. OblaTo does not\n" + 
		"recommend putting Finger Servers on the trusted interface.";
		
	/**
	 * Reached from "RIP". RIPng_desc further down needs the exact mixed case "RIPng" in the XML to
	 * be found.
	 */
	private static String RIP_desc = 
		"Routing Information Protocol (RIP) is a link state\n" +
		"routing protocol developed in the early years of routing.\n" + 
		"Its limitations make it inappropriate for use in the\n" + 
		"Internet, but it can be useful in small networks.\n" + 
		"OblaTo recommends that you use this service only if\n" + 
		"you have enabled and configured RIP in the dynamic\n" + 
		"routing processes in the Fireware configuration.";
		
	private static String SMB_desc = 
		"Windows uses Server Message Block (SMB) is used to\n" +
		"share files, computers, printers, and other network\n" + 
		"resources. If you set up replication, you can see many\n" + 
		"tries to use the port mapper service on port 135. When\n" +  	
		"this fails, SMB begins to use port 42. Refer to the RFC\n" + 
		"for DCE, and the DCE-RPC proxy sections for more\n" +  	
		"instructions.\n" +  	
		"Allowing SMB through the Firebox is not secure and\n" + 
		"OblaTo does not recommend it, unless used through a\n" + 
		"VPN connection. These configuration settings are to be\n" + 
		"used only if there is no other alternative, and policy\n" + 
		"settings must specify internal and external hosts.";
		
	/**
	 * This default ends in trailing spaces that are kept as stored. getDescription hands back the
	 * string exactly as it is.
	 */
	private static String SSH_desc = 
		"Secure Shell (ssh) is a free application protocol that\n" +
		"allows remote login, command control, and the movement\n" + 
		"of files between computers. It gives strong\n" + 
		"authentication and secure (encrypted) connections.\n" + 
		"OblaTo recommends the use of SSH because it is\n" + 
		"more secure than more vulnerable protocols such as\n" + 
		"Telnet, RSSH, and Rlogin.\n" + 
		"UNIX versions are available from www.ssh.com, and\n" + 
		"information on versions for Windows can be found at\n" + 
		"F-Secure (http://www.f-secure.com).      ";
		
	private static String RSH_desc = 
		"Remote Shell (RSH) is used to get access to the command\n" +
		"line of a remote host computer. Because it is not\n" + 
		"encrypted, OblaTo does not recommend you allow\n" + 
		"any RSH incoming through the Firebox without the\n" + 
		"use of a VPN.";
		
	private static String RealPlayerG2_desc = 
		"Media streaming protocol v7 and v8";
		
	private static String Rlogin_desc = 
		"Remote login (RLogin) is a UNIX command that allows an\n" +
		"approved user to log in to other UNIX computers on\n" + 
		"a network. After the login, the user can do all the\n" + 
		"operations the host has approved, such as read, edit,\n" + 
		"or delete files. Because it does not use encryption,\n" + 
		"OblaTo recommends you do not allow incoming\n" + 
		"Rlogin through the Firebox.";
		
	private static String SMTP_desc = 
		"The SMTP packet filter policy allows SMTP traffic\n" +
		"(e-mail) without using the SMTP proxy.";
		
	private static String UDP_desc = 
		"This policy serves as the default policy for all UDP\n" +
		"connections, and other policies override it. UDP\n" + 
		"connections that do not match specified policies in\n" + 
		"Policy Manager do not complete unless UDP, TCP-UDP, or\n" + 
		"the TCP Proxy are also configured in Policy Manager.";
		
	private static String UUCP_desc = 
		"Unix-to-Unix Copy (UUCP) is a Unix tool and protocol that\n" +
		"enables one computer to send files to another computer.\n" + 
		"This tool is not used frequently, as users more frequently\n" + 
		"use FTP, SMTP, and NNTP to transfer files.";
		
	private static String WAIS_desc = 
		"Wide Area Information Services (WAIS) is a protocol for\n" +
		"finding documents on the Internet. Thinking Machines\n" + 
		"Incorporated first developed WAIS. Some web sites use\n" + 
		"WAIS to look for searchable indices, but it is not used\n" + 
		"frequently. WAIS is created on the ANSI Z39.50 search\n" + 
		"protocol, and the words Z39.50 and WAIS refer to the\n" + 
		"same technology.";
		
	/**
	 * Names beginning "WG-" follow the same rule as the others: the hyphen becomes '_', so
	 * "WG-Auth" reaches this field.
	 */
	private static String WG_Auth_desc = 
		"The OblaTo Authentication policy allows users to\n" +
		"authenticate to the Firebox.";
		
	/**
	 * "WG-Firebox-Mgmt" has every hyphen replaced, not just the first, because replaceAll acts on
	 * each match, which gives "WG_Firebox_Mgmt".
	 */
	private static String WG_Firebox_Mgmt_desc = 
		"The OblaTo Firebox Management policy allows\n" +
		"configuration and monitoring connections to be made to the\n" + 
		"Firebox. OblaTo recommends allowing this policy only\n" + 
		"to the Management Station. The policy is usually set up\n" + 
		"on the trusted interface.";
		
	private static String WG_Logging_desc = 
		"The OblaTo Logging policy is necessary only if a\n" +
		"second Firebox must get access to a log host on the\n" + 
		"trusted interface of a Firebox. If there is only one\n" + 
		"Firebox, this policy is not necessary.";
		
	/**
	 * Reached from "WG-Mgmt-Server". This field, like every other description field, is read only
	 * once into the map when the singleton is built.
	 */
	private static String WG_Mgmt_Server_desc = 
		"When you use the OblaTo Management Server Setup\n" +
		"wizard to configure a Management Server, the wizard\n" + 
		"automatically adds this policy to the gateway Firebox. It\n" + 
		"controls incoming connections to the Management Server.";
		
	private static String WG_SmallOffice_Mgmt_desc = 
		"The OblaTo Small Office Management policy allows\n" +
		"you to make a secure connection to SOHO and Edge\n" + 
		"Fireboxes from the OblaTo Firebox System.";
		
	private static String WG_WebBlocker_desc = 
		"The OblaTo WebBlocker policy allows connections to\n" +
		"the WebBlocker server.";
		
	private static String WHOIS_desc = 
		"The WHOIS protocol gives information about the\n" +
		"administrator of web sites and networks. It is frequently\n" + 
		"used to find the administrator of a different web site.\n" +
		"To filter WHOIS traffic, add a WHOIS policy allowing\n" + 
		"connections to the WHOIS server (such as rs.internic.net).";
		
	private static String WinFrame_desc = 
		"Citrix ICA is a protocol used by Citrix for its software\n" +
		"applications, including the WinFrame product. WinFrame\n" + 
		"gives access to Windows from different types of clients.\n" + 
		"Citrix uses TCP port 1494 for its ICA protocol.\n" + 
		"Citrix MPS 3.0 uses Session Reliability by default. This\n" +
		"changes the ICA protocol to use TCP 2598. If you use\n" + 
		"Citrix MPS, you must add a policy for TCP port 2598.\n" + 
		"Adding a WinFrame policy could put your network security\n" + 
		"at risk because it allows traffic through the firewall\n" + 
		"without authentication. In addition, your Winframe server\n" + 
		"can receive denial-of-service attacks. OblaTo\n" + 
		"recommends using VPN options to give more security for\n" + 
		"ICA connections. You can use all of the usual log options\n" + 
		"with WinFrame.\n" +  
		"      ";
		
	private static String X11_desc = 
		"The X Windows System Protocol has components that are\n" +
		"used to create graphic desktops, including windows,\n" + 
		"colors, displays, and screens. X11 also supplies a flow\n" + 
		"of events showing the interaction between a user and a\n" + 
		"computer input device (such as a mouse, keyboard,\n" + 
		"and so on).";
		
	private static String Yahoo_Messenger_desc = 
		"The Yahoo Messenger Protocol is a tool for instant\n" +
		"messaging.";
		
	/**
	 * This field name starts with a lowercase letter. The XML entry and any caller of
	 * getDescription must use the same case, because neither the cleaning nor the reflective
	 * lookup changes case.
	 */
	private static String pcAnywhere_desc = 
		"pcAnywhere is a software application used to get remote\n" +
		"access to Windows computers. To enable this protocol,\n" + 
		"add the pcAnywhere policy. Then, allow access from the\n" + 
		"hosts on the Internet that must get access to internal\n" + 
		"pcAnywhere servers, and to the internal pcAnywhere\n" + 
		"servers. pcAnywhere is not a very secure policy and\n" + 
		"can put network security at risk, because it allows\n" + 
		"traffic through the firewall without authentication.\n" + 
		"Also, your pcAnywhere server can receive denial of\n" + 
		"service attacks. OblaTo recommends using VPN\n" + 
		"options to give more security.";
		
	/**
	 * Reached from "SSL-VPN". Like the short defaults that follow, it is a single line with no
	 * embedded '\n'.
	 */
	private static String SSL_VPN_desc = 
		"Built-in policy template for SSL VPN.";
	
	private static String TFTP_desc =
		"Trivial File Transfer Protocol"; 
	
	private static String H323_ALG_desc =
		"H323 protocol"; 
	
	/**
	 * These four short defaults are reached from "HTTPS-proxy", "POP3-proxy", "SIP-ALG" and
	 * "TCP-UDP-proxy". Each name with its hyphens turned into underscores, plus "_desc", gives the
	 * identifier declared here.
	 */
	private static String HTTPS_proxy_desc = "HTTP over SSL";
	private static String POP3_proxy_desc = "Post Office Protocol V3";
	private static String SIP_ALG_desc = "Session Initiation Protocol";
	/**
	 * "TCP-UDP-proxy" becomes "TCP_UDP_proxy"; both hyphens are replaced, because replaceAll acts
	 * on every match.
	 */
	private static String TCP_UDP_proxy_desc = "TCP/UDP Protocol";
	
	/**
	 * The two pieces are joined with a space and not with '\n', so unlike most defaults this text
	 * has no embedded line break.
	 */
	private static String WG_LogViewer_ReportMgr_desc = 
		"The WG-LogViewer-ReportMgr policy allows remote access to the " + 
		"LogViewer and Report Manager.";
	
	/**
	 * The field uses the mixed case "RIPng", so the XML entry and any getDescription argument must
	 * use that spelling to resolve.
	 */
	private static String RIPng_desc =
		"Routing Information Protocol next generation\n" + 
		"(RIPng) is a an extension of RIPv2 for support of IPv6.\n" + 
		"OblaTo recommends that you use this service only if\n" + 
		"you have enabled and configured RIPng in the dynamic\n" +
		"routing processes in the Fireware configuration.";
	
	/**
	 * "WG-TDR-Host-Sensor" cleans to "WG_TDR_Host_Sensor". The default is joined with plain
	 * concatenation and has no line breaks.
	 */
	private static String WG_TDR_Host_Sensor_desc =
		"The WG-TDR-Host-Sensor policy allows Threat Detection and Response "+
		"Host Sensors to connect through the Firebox to the "+
		"Threat Detection and Response Controller Address.";

	private static String IMAP_proxy_desc =
		"Internet Message Access Protocol version 4";
	
	/**
	 * Last description field. A new template needs three things: a field here named after its
	 * cleaned name plus "_desc", a matching block in initLocalization if it should be
	 * translatable, and an entry with that name in the XML so that getDescription can find it.
	 */
	private static String PIM_desc =
		"Protocol Independent Multicast";

   // runs after the default descriptions above are assigned
   static
   {
      // res has no initializer of its own, so this restates its default of null. If getBundle
      // throws, it stays null and none of the steps after the throwing call run.
      res = null;      
      // The enclosing block runs once during class initialization, after every field initializer
      // above it in source order, so the defaults already hold when initLocalization overwrites
      // them. If the block were moved above the field declarations, those initializers would run
      // afterwards and replace the localized text with the defaults.
      try
      {
         // initialize defaults
         resourceDefaults();

         // load overrides
         res = WgResourceBundleLoader.getBundle( resourceFile);

         // localize strings 
         initLocalization();
      }
      
      catch( Throwable e)
      {
         // Catching Throwable keeps any failure from escaping class initialization. An escaping
         // exception would leave the class unusable for the rest of the JVM's life; here the class
         // still loads with its default text.
         logger.error( e.getMessage(), e);
      }           
   }  
	
	// defaults are assigned in the field declarations
 	private static void resourceDefaults()
	{		
	}
    
    /**
     * Walks a fixed list of keys of the form "PolicyTemplateDescriptions.ui.<template name>.desc",
     * in field declaration order. It replaces a field's default only when LocalizeUtils.getResStr
     * returns non-null, so a bundle may supply any subset of keys. Each key uses the template name
     * with its original '-', '*' or '+', not the cleaned identifier.
     */
    private static void initLocalization() 
    {
      // One try covers every assignment. If a lookup throws, the fields set before it keep their
      // localized text and all fields after it keep their defaults.
      try
      {  	
			String resStr;
			// Example: if the bundle holds "PolicyTemplateDescriptions.ui.Syslog.desc", its text
			// replaces the Syslog default. If getResStr returns null for that key, the built-in
			// text stays.
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Syslog.desc");
			if (resStr != null)
				Syslog_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Any.desc");
			if (resStr != null)
				Any_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.IRC.desc");
			if (resStr != null)
				IRC_desc = resStr;
			// The key keeps the hyphens of the template name, because bundle keys are plain
			// strings and no cleaning is applied on this side; only the field being assigned uses
			// underscores.
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Intel-Video-Phone.desc");
			if (resStr != null)
				Intel_Video_Phone_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.IDENT.desc");
			if (resStr != null)
				IDENT_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.IMAP.desc");
			if (resStr != null)
				IMAP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.IPSec.desc");
			if (resStr != null)
				IPSec_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Kerberos-V4.desc");
			if (resStr != null)
				Kerberos_V4_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Kerberos-V5.desc");
			if (resStr != null)
				Kerberos_V5_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.PPTP.desc");
			if (resStr != null)
				PPTP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Ping.desc");
			if (resStr != null)
				Ping_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.RADIUS.desc");
			if (resStr != null)
				RADIUS_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Lotus-Notes.desc");
			if (resStr != null)
				Lotus_Notes_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.NNTP.desc");
			if (resStr != null)
				NNTP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.NetMeeting.desc");
			if (resStr != null)
				NetMeeting_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.OSPF.desc");
			if (resStr != null)
				OSPF_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.NTP.desc");
			if (resStr != null)
				NTP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.SecurID.desc");
			if (resStr != null)
				SecurID_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.SunRPC.desc");
			if (resStr != null)
				SunRPC_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.MS-SQL-Monitor.desc");
			if (resStr != null)
				MS_SQL_Monitor_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.MS-SQL-Server.desc");
			if (resStr != null)
				MS_SQL_Server_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.MS-Win-Media.desc");
			if (resStr != null)
				MS_Win_Media_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.NFS.desc");
			if (resStr != null)
				NFS_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.L2TP.desc");
			if (resStr != null)
				L2TP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.LDAP.desc");
			if (resStr != null)
				LDAP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.LDAP-SSL.desc");
			if (resStr != null)
				LDAP_SSL_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.CU-SeeMe.desc");
			if (resStr != null)
				CU_SeeMe_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Citrix.desc");
			if (resStr != null)
				Citrix_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.DHCP-Client.desc");
			if (resStr != null)
				DHCP_Client_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.DHCP-Server.desc");
			if (resStr != null)
				DHCP_Server_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.RADIUS-Accounting.desc");
			if (resStr != null)
				RADIUS_Accounting_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.RADIUS-Acct-RFC.desc");
			if (resStr != null)
				RADIUS_Acct_RFC_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.RADIUS-RFC.desc");
			if (resStr != null)
				RADIUS_RFC_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.RDP.desc");
			if (resStr != null)
				RDP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.SNMP.desc");
			if (resStr != null)
				SNMP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.SNMP-Trap.desc");
			if (resStr != null)
				SNMP_Trap_desc = resStr;
			// The '*' stays in the bundle key even though the field it sets replaces that
			// character with '_'.
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.SQL*Net.desc");
			if (resStr != null)
				SQL_Net_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.SQL-Server.desc");
			if (resStr != null)
				SQL_Server_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.TACACS.desc");
			if (resStr != null)
				TACACS_desc = resStr;
			// "+" stays in the key, while the field assigned is TACACS__desc, the identifier that
			// "TACACS+" cleans to.
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.TACACS+.desc");
			if (resStr != null)
				TACACS__desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.TCP.desc");
			if (resStr != null)
				TCP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.TCP-UDP.desc");
			if (resStr != null)
				TCP_UDP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Telnet.desc");
			if (resStr != null)
				Telnet_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Timbuktu.desc");
			if (resStr != null)
				Timbuktu_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Time.desc");
			if (resStr != null)
				Time_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Traceroute.desc");
			if (resStr != null)
				Traceroute_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.DNS-proxy.desc");
			if (resStr != null)
				DNS_proxy_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.FTP-proxy.desc");
			if (resStr != null)
				FTP_proxy_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.HTTP-proxy.desc");
			if (resStr != null)
				HTTP_proxy_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.SMTP-proxy.desc");
			if (resStr != null)
				SMTP_proxy_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.TCP-proxy.desc");
			if (resStr != null)
				TCP_proxy_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.POP2.desc");
			if (resStr != null)
				POP2_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.POP3.desc");
			if (resStr != null)
				POP3_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Clarent-Command.desc");
			if (resStr != null)
				Clarent_Command_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Clarent-Gateway.desc");
			if (resStr != null)
				Clarent_Gateway_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.GRE.desc");
			if (resStr != null)
				GRE_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Gopher.desc");
			if (resStr != null)
				Gopher_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.HBCI.desc");
			if (resStr != null)
				HBCI_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.HTTP.desc");
			if (resStr != null)
				HTTP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.HTTPS.desc");
			if (resStr != null)
				HTTPS_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.IGMP.desc");
			if (resStr != null)
				IGMP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.IKE.desc");
			if (resStr != null)
				IKE_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.AOL.desc");
			if (resStr != null)
				AOL_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Archie.desc");
			if (resStr != null)
				Archie_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Auth.desc");
			if (resStr != null)
				Auth_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.BGP.desc");
			if (resStr != null)
				BGP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.DNS.desc");
			if (resStr != null)
				DNS_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Entrust.desc");
			if (resStr != null)
				Entrust_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.FTP.desc");
			if (resStr != null)
				FTP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Finger.desc");
			if (resStr != null)
				Finger_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.RIP.desc");
			if (resStr != null)
				RIP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.SMB.desc");
			if (resStr != null)
				SMB_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.SSH.desc");
			if (resStr != null)
				SSH_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.RSH.desc");
			if (resStr != null)
				RSH_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.RealPlayerG2.desc");
			if (resStr != null)
				RealPlayerG2_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Rlogin.desc");
			if (resStr != null)
				Rlogin_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.SMTP.desc");
			if (resStr != null)
				SMTP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.UDP.desc");
			if (resStr != null)
				UDP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.UUCP.desc");
			if (resStr != null)
				UUCP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.WAIS.desc");
			if (resStr != null)
				WAIS_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.WG-Auth.desc");
			if (resStr != null)
				WG_Auth_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.WG-Firebox-Mgmt.desc");
			if (resStr != null)
				WG_Firebox_Mgmt_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.WG-Logging.desc");
			if (resStr != null)
				WG_Logging_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.WG-Mgmt-Server.desc");
			if (resStr != null)
				WG_Mgmt_Server_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.WG-SmallOffice-Mgmt.desc");
			if (resStr != null)
				WG_SmallOffice_Mgmt_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.WG-WebBlocker.desc");
			if (resStr != null)
				WG_WebBlocker_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.WHOIS.desc");
			if (resStr != null)
				WHOIS_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.WinFrame.desc");
			if (resStr != null)
				WinFrame_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.X11.desc");
			if (resStr != null)
				X11_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Yahoo-Messenger.desc");
			if (resStr != null)
				Yahoo_Messenger_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.pcAnywhere.desc");
			if (resStr != null)
				pcAnywhere_desc = resStr;
			// Reached through the "SSL-VPN" key. The blocks for the short one-line defaults work
			// the same way as those above: null leaves the default in place.
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.SSL-VPN.desc");
			if (resStr != null)
				SSL_VPN_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.TFTP.desc");
			if (resStr != null)
				TFTP_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.H323-ALG.desc");
			if (resStr != null)
				H323_ALG_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.HTTPS-proxy.desc");
			if (resStr != null)
				HTTPS_proxy_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.POP3-proxy.desc");
			if (resStr != null)
				POP3_proxy_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.SIP-ALG.desc");
			if (resStr != null)
				SIP_ALG_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.TCP-UDP-proxy.desc");
			if (resStr != null)
				TCP_UDP_proxy_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.WG-LogViewer-ReportMgr.desc");
			if (resStr != null)
				WG_LogViewer_ReportMgr_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.Ripng.desc");
			if (resStr != null)
				RIPng_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.WG-TDR-Host-Sensor.desc");
			if (resStr != null)
				WG_TDR_Host_Sensor_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.IMAP_proxy_desc");
			if (resStr != null)
				IMAP_proxy_desc = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyTemplateDescriptions.ui.PIM.desc");
			if (resStr != null)
				PIM_desc = resStr;
      }
      catch( Throwable e) 
      {
    	// The error is written both to standard error and to the log. Because it is caught here,
    	// the static initializer's own catch never sees it.
    	e.printStackTrace();
        logger.error( e.getMessage(), e);
      }
    }

   /**
    * Lazily created singleton guarded by the synchronized instance(). Its initializer runs after
    * the static block in source order, which does no harm because that block never sets it.
    */
   private static PolicyTemplateDescriptions theInstance = null;
   /**
    * Raw map from cleaned template name, for example "TCP_UDP", to description text. It is filled
    * once inside the constructor and afterwards only read, by getDescription.
    */
   private HashMap hash;

   /**
    * Private, so instance() is the only way to obtain an object. The map must be created before
    * initialize runs, because initialize writes into it.
    */
   private PolicyTemplateDescriptions()
   {
    super();
    hash = new HashMap();
    // By the time any constructor runs, class initialization has finished, so the fields read here
    // already hold any localized text.
    initialize();
   }

   /**
    * Static and synchronized, so it locks on the Class object and two threads cannot both build an
    * instance; the first caller pays for the XML parse. The object is cached even when initialize
    * failed partway, so later calls get the same partial or empty map with no retry.
    */
   public synchronized static PolicyTemplateDescriptions instance()
   {
     if (theInstance == null)
      theInstance = new PolicyTemplateDescriptions();
     return theInstance;
   }


   /**
    * Appears in the error message below, while the stream is opened from the full classpath path
    * written out in initialize; the two must be kept in step if the file moves.
    */
   static final String DESCRIPTIONS_FILE = "policy-template-descriptions.xml";
   /**
    * Reads only the name of each entry; the text comes from the Java fields. Any exception,
    * including a name with no matching field, ends the loop, so entries after the failing one are
    * left out while those already stored remain.
    */
   private void initialize()
   {
    try
    {
      // The leading '/' makes the path absolute from the classpath root, so the file is looked up
      // at that full path and not next to this class's own package. A null result means it was not
      // found.
      InputStream descriptionsStream = 
	          PolicyTemplateDescriptions.class.getResourceAsStream("/com/oblato/vpm/template/policy-template-descriptions.xml");
      // When the file is missing, the map stays empty and getDescription returns null for every
      // name.
      if (descriptionsStream == null)
      {
        logger.error("Could not locate file: " + DESCRIPTIONS_FILE);
        return;
      }
      else
      {
        // jdom handles the parsing of the XML document
        SAXBuilder builder = new SAXBuilder(false);
        // build a JDOM document from the XML input source
        Document document = builder.build(descriptionsStream);
        // Now that we have a JDOM document, parse it for policy entries
        Element root = document.getRootElement();
        // Only direct children of the root named "entry" are taken. Other elements are ignored,
        // and an empty list leaves the map empty.
        List entryList = root.getChildren("entry");
        for (Iterator iter = entryList.iterator(); iter.hasNext();)
        {
          Element entry = (Element) iter.next();
          // Starts empty. An entry with no name child is passed over without touching the map.
          String name = "";
          String desc = "";
          // JDOM's getChild returns the first matching child element or null, so any extra name
          // elements in the same entry are ignored.
          Element nameElement = entry.getChild("name");
          if (nameElement != null)
          {
			// getTextTrim strips leading and trailing whitespace, so line breaks or indentation
			// around the name in the XML do not affect the field lookup.
			name = nameElement.getTextTrim();
			// replaceAll takes a regular expression, so '*' and '+' are escaped; unescaped they
			// would be quantifiers with nothing to repeat and the call would throw. Example:
			// "TACACS+" becomes "TACACS_", so the next step reads TACACS__desc. getDeclaredField
			// sees private fields of this class, and Field.get on a static field ignores the
			// object passed. A name with no such field throws NoSuchFieldException, which jumps to
			// the catch below.
			String name_clean = name.replaceAll("-", "_").replaceAll("\\*","_").replaceAll("\\+", "_");
			// the description is read from the static field named "<name>_desc"
		    desc = (String)this.getClass().getDeclaredField(name_clean + "_desc").get(this);
		    // The key is the cleaned name, matching the cleaning getDescription applies. A later
		    // entry that cleans to the same key replaces the earlier one, and since both read the
		    // same field, the stored text does not change.
		    if(name_clean != null && !name_clean.equals(""))
			hash.put(name_clean, desc);
          }
        }
      }
    } 
    catch (Throwable e)
    {
    	// Reported to standard error and the log. The constructor still completes, so instance()
    	// returns an object whose map holds only the entries processed before the failure.
    	e.printStackTrace();
    	logger.error(e.getMessage(),e);
    }
  }

   /**
    * Accepts a template name as written in the XML or in the bundle keys, for example "TCP-UDP" or
    * "TACACS+". Only the map is consulted, so a name whose field exists but has no XML entry
    * returns null. A null argument throws NullPointerException at the first replaceAll.
    */
   public String getDescription(String name) {
      // Uses the same three replacements, in the same order, as initialize; the two must stay
      // identical or lookups miss. Since each replaced character becomes '_', "A-B", "A*B" and
      // "A_B" all find the same entry.
      String name_clean = name.replaceAll("-", "_").replaceAll("\\*","_").replaceAll("\\+", "_");
      // HashMap.get returns null for an unknown name. The cast is needed because the map is raw,
      // and every value was stored as a String.
      return (String)hash.get(name_clean);
   }

}
