/*
 * Converts a clientless VPN configuration between its object model and a JDOM element tree, in
 * both directions. The writer adds a "clientless-vpn" element under a parent the caller supplies,
 * with four sections: settings, application groups, per-user application access and URL mappings.
 * The reader takes a document root, looks for the same section names and rebuilds the object
 * graph. Along the way it derives each mapping's external and internal URLs from their host, port
 * and protocol parts. Both directions share the element-name constants below, so renaming one
 * constant changes both the XML that is written and the XML that is expected.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.data.clientless.URLMappingObj;
import com.oblato.vpm.data.clientless.UserAccessObj;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Has only static members. Callers use xmlClientlessVpn to write and parseClientlessVpn to read,
 * and no state is kept between calls.
 */
public class ClientlessVpn {
	/**
	 * Shared by both entry points; their catch blocks report failures only through this logger,
	 * not to the caller.
	 */
	static Logger logger = Logger.getLogger(ClientlessVpn.class);
	/**
	 * Element names shared by writer and reader. Several names repeat: "name" is used for groups,
	 * apps, user-access app entries and URL mappings, and hostname, port, username and password
	 * are used by both RDP and SSH. This works because each name is only looked up under its own
	 * parent element.
	 */
	public final static String CLIENTLESSVPN_XML = "clientless-vpn";
	public final static String SETTING_XML = "settings";
	public final static String RESTRICT_USER_ACCESS = "restrict-user-access";
	public final static String APP_GROUP_LIST_XML = "app-group-list";
	public final static String APP_GROUP_XML = "app-group";
	public final static String APP_GROUP_NAME_XML = "name";
	public final static String APP_LIST_XML = "app-list";
	public final static String APP_XML = "app";
	public final static String APP_NAME_XML = "name";
	public final static String APP_DESCRIPTION_XML = "description";
	public final static String APP_CUSTOM_ICON_XML = "custom-icon";
	public final static String WEB_APP_XML = "web-app";
	public final static String RDP_APP_XML = "rdp-app";
	public final static String SSH_APP_XML = "ssh-app";
	public final static String HOSTNAME_XML = "hostname";
	public final static String PORT_XML = "port";
	public final static String USERNAME_XML = "username";
	public final static String PASSWORD_XML = "password";
	public final static String WEB_APP_URL_XML = "url";
	public final static String RDP_APP_DOMAIN_XML = "domain";
	public final static String RDP_APP_SECURITY_XML = "security";
	public final static String RDP_APP_IGNORE_CERT_XML = "ignore-cert";
	public final static String RDP_APP_DISABLE_AUTH_XML = "disable-auth";
	public final static String RDP_APP_CLIENT_NAME_XML = "client-name";
	public final static String RDP_APP_CONSOLE_XML = "console";
	public final static String RDP_APP_INITIAL_PROGRAM_XML = "initial-program";
	public final static String RDP_APP_SERVER_LAYOUT_XML = "server-layout";
	public final static String RDP_APP_COLOR_DEPTH_XML = "color-depth";
	public final static String RDP_APP_WIDTH_XML = "width";
	public final static String RDP_APP_HEIGHT_XML = "height";
	public final static String RDP_APP_DPI_XML = "dpi";
	public final static String RDP_APP_RESIZE_METHOD_XML = "resize-method";
	public final static String SSH_PRIVATE_KEY = "private-key";
	public final static String SSH_PASSPHRASE = "passphrase";
	public final static String SSH_COLOR_SCHEME = "color-scheme";
	public final static String SSH_FONT_NAME = "font-name";
	public final static String SSH_FONT_SIZE = "font-size";
	public final static String USER_ACCESS_LIST_XML = "user-access-list";
	public final static String USER_ACCESS_XML = "user-access";
	public final static String USER_ACCESS_ID_XML = "user";
	public final static String USER_ACCESS_APP_NAME_LIST_XML = "app-name-list";
	public final static String USER_ACCESS_APP_NAME_XML = "name";
	public final static String URL_MAPPINGS = "url-mappings";
	public final static String URL_MAPPING_LIST = "url-mapping-list";
	public final static String URL_MAPPING = "url-mapping";
	public final static String URL_MAPPING_NAME = "name";
	public final static String URL_MAPPING_DESC = "description";
	public final static String URL_MAPPING_EXT_HOST = "ext-host";
	public final static String URL_MAPPING_EXT_PORT = "ext-port";
	public final static String URL_MAPPING_INT_HOST = "int-host";
	public final static String URL_MAPPING_INT_PORT = "int-port";
	public final static String URL_MAPPING_INT_PROTO = "int-proto";
	public final static String URL_MAPPING_TRUST_CERT = "trust-cert";
	public final static String PATH_MAPPING_LIST = "path-mapping-list";
	public final static String PATH_MAPPING = "path-mapping";
	public final static String PATH_MAPPING_FROM = "from";
	public final static String PATH_MAPPING_TO = "to";
	public final static String PATH_CLIENT_AUTH = "client-auth";
	public final static String PATH_MAPPING_FWD_CREDENTIALS = "fwd-credentials";

	/**
	 * Appends a clientless-vpn subtree describing clientlessVpnObj to parentNode, and does nothing
	 * if either argument is null. Each element is attached to its parent before its text and
	 * children are filled in. So if a step throws, the catch below logs it and the partly built
	 * subtree stays in parentNode. The group, user-access and URL-mapping lists are iterated
	 * directly, so a null list ends output at that point. Only the URL-mapping section is skipped
	 * on purpose when absent.
	 */
	public static void xmlClientlessVpn(Element parentNode, ClientlessVpnObj clientlessVpnObj) {
		if (parentNode == null || clientlessVpnObj == null)
			return;
		try {
			Element clientlessvpnNode = new Element(CLIENTLESSVPN_XML);
			parentNode.addContent(clientlessvpnNode);
			Element settingNode = new Element(SETTING_XML);
			clientlessvpnNode.addContent(settingNode);
			Element enableNode = new Element("enabled");
			// Settings flags go out through MappingUtils.fromOnOffFlag; the reader turns this text
			// back with MappingUtils.booleanValue.
			enableNode.setText(MappingUtils.fromOnOffFlag(clientlessVpnObj.getEnabled()));
			settingNode.addContent(enableNode);
			Element restrictUserAccessNode = new Element(RESTRICT_USER_ACCESS);
			restrictUserAccessNode.setText(MappingUtils.fromOnOffFlag(clientlessVpnObj.getRestrictUserAccess()));
			settingNode.addContent(restrictUserAccessNode);
			Element appGroupListNode = new Element(APP_GROUP_LIST_XML);
			clientlessvpnNode.addContent(appGroupListNode);
			// Groups and their apps are written in list order, and each group carries its own
			// nested app-list.
			Iterator<AppGroupObj> appGroupiter = clientlessVpnObj.getAppGroupList().iterator();
			while (appGroupiter.hasNext()) {
				Element appGroupNode = new Element(APP_GROUP_XML);
				appGroupListNode.addContent(appGroupNode);
				AppGroupObj appGroupObj = (AppGroupObj) appGroupiter.next();
				Element appGroupNameNode = new Element(APP_GROUP_NAME_XML);
				appGroupNameNode.setText(appGroupObj.getGroupName());
				appGroupNode.addContent(appGroupNameNode);
				Element appListNode = new Element(APP_LIST_XML);
				appGroupNode.addContent(appListNode);
				Iterator<AppGroupObj.AppObj> appIter = appGroupObj.getAppList().iterator();
				while (appIter.hasNext()) {
					Element appNode = new Element(APP_XML);
					appListNode.addContent(appNode);
					AppGroupObj.AppObj appObj = (AppGroupObj.AppObj) appIter.next();
					// Name, description and icon are written for every app whatever its type. The
					// reader takes them from this app element, not from the type-specific child.
					Element appNameNode = new Element(APP_NAME_XML);
					appNameNode.setText(appObj.getAppName());
					appNode.addContent(appNameNode);
					Element appDescriptionNode = new Element(APP_DESCRIPTION_XML);
					appDescriptionNode.setText(appObj.getDescription());
					appNode.addContent(appDescriptionNode);
					Element appIconNode = new Element(APP_CUSTOM_ICON_XML);
					// Written with String.valueOf. Each reader parses it with Integer.parseInt, so
					// it must render as a decimal integer to read back.
					appIconNode.setText(String.valueOf(appObj.getCustomIcon()));
					appNode.addContent(appIconNode);
				
					// app type: 0 = web, 1 = RDP, 2 = SSH
					int type = appObj.getType();
					// Only one type child is written per app. An app whose type is not 0, 1 or 2
					// keeps just its name, description and icon. The reader then adds nothing for
					// it, because it finds no web-app, rdp-app or ssh-app child.
					if(type == 0){
						// Each helper casts appObj to the subclass that matches the type code. If
						// the runtime class does not match, a ClassCastException reaches the catch
						// below and output stops there.
						generateWebAppNode(appObj, appNode);
					}
					else if(type == 1){
						generateRDPAppNode(appObj, appNode);
					}
					else if(type == 2){
						generateSSHAppNode(appObj, appNode);					
					}
									
				}
			}
			// Each user-access entry pairs a user name with plain app-name strings. These are
			// written as given and are not checked against the apps listed above.
			Element userAccessNodeList = new Element(USER_ACCESS_LIST_XML);
			clientlessvpnNode.addContent(userAccessNodeList);
			Iterator<UserAccessObj> userAccessIter = clientlessVpnObj.getUserAccessList().iterator();
			while (userAccessIter.hasNext()) {
				Element userAccessNode = new Element(USER_ACCESS_XML);
				userAccessNodeList.addContent(userAccessNode);
				UserAccessObj userAccObj = (UserAccessObj) userAccessIter.next();
				Element userNode = new Element(USER_ACCESS_ID_XML);
				userNode.setText(userAccObj.getUserName());
				userAccessNode.addContent(userNode);
				Element appListNode = new Element(USER_ACCESS_APP_NAME_LIST_XML);
				userAccessNode.addContent(appListNode);
				Iterator<String> appIter = userAccObj.getAppNameList().iterator();
				while (appIter.hasNext()) {
					String appName = (String) appIter.next();
					Element appNameNode = new Element(USER_ACCESS_APP_NAME_XML);
					appNameNode.setText((String) appName);
					appListNode.addContent(appNameNode);
				}
			}
			// The url-mappings section is written only when the object exists. The reader mirrors
			// this by setting the mapping object to null when the element is missing.
			URLMappingObj urlMappingObj = clientlessVpnObj.getUrlMappingObj();
			if (urlMappingObj != null) {
				Element urlMappingNode = new Element(URL_MAPPINGS);
				clientlessvpnNode.addContent(urlMappingNode);
				Element urlEnableNode = new Element("enabled");
				urlEnableNode.setText(MappingUtils.fromOnOffFlag(urlMappingObj.getEnabled()));
				urlMappingNode.addContent(urlEnableNode);
				Element urlMappingListNode = new Element(URL_MAPPING_LIST);
				urlMappingNode.addContent(urlMappingListNode);
				Iterator<URLMappingActionObj> actionIter = urlMappingObj.getUrlMappingActionList().iterator();
				while (actionIter.hasNext()) {
					Element urlMapNode = new Element(URL_MAPPING);
					urlMappingListNode.addContent(urlMapNode);
					URLMappingActionObj actionObj = (URLMappingActionObj) actionIter.next();
					Element nameNode = new Element(URL_MAPPING_NAME);
					nameNode.setText(actionObj.getName());
					urlMapNode.addContent(nameNode);
					Element descNode = new Element(URL_MAPPING_DESC);
					descNode.setText(actionObj.getDescription());
					urlMapNode.addContent(descNode);
					// Only hosts, port and protocol are written, not the combined URLs; the reader
					// rebuilds both URLs from these parts.
					Element extHostNode = new Element(URL_MAPPING_EXT_HOST);
					extHostNode.setText(actionObj.getExtHost());
					urlMapNode.addContent(extHostNode);
					Element intHostNode = new Element(URL_MAPPING_INT_HOST);
					intHostNode.setText(actionObj.getIntHost());
					urlMapNode.addContent(intHostNode);
					// A port of -1 leaves the int-port element out entirely. Any other value,
					// including 0, is written as its decimal text.
					if (actionObj.getIntPort() != -1) {
						Element intPortNode = new Element(URL_MAPPING_INT_PORT);
						intPortNode.setText(String.valueOf(actionObj.getIntPort()));
						urlMapNode.addContent(intPortNode);
					}
					Element intProtoNode = new Element(URL_MAPPING_INT_PROTO);
					// int-proto and client-auth are written as raw integers, while trust-cert and
					// fwd-credentials go through fromOnOffFlag. The reader undoes them with
					// Integer.parseInt and toOnOffFlag respectively.
					intProtoNode.setText(String.valueOf(actionObj.getIntProto()));
					urlMapNode.addContent(intProtoNode);
					Element trustCertNode = new Element(URL_MAPPING_TRUST_CERT);
					trustCertNode.setText(MappingUtils.fromOnOffFlag(actionObj.getTrustCert()));
					urlMapNode.addContent(trustCertNode);
					Element pathMappingListNode = new Element(PATH_MAPPING_LIST);
					urlMapNode.addContent(pathMappingListNode);
					// Each mapping owns its own ordered list of from/to path pairs, written in
					// list order.
					Iterator<URLMappingFromToObj> pathIter = actionObj.getUrlMappingFromToList().iterator();
					while (pathIter.hasNext()) {
						Element pathMapNode = new Element(PATH_MAPPING);
						pathMappingListNode.addContent(pathMapNode);
						URLMappingFromToObj pathObj = (URLMappingFromToObj) pathIter.next();
						Element fromNode = new Element(PATH_MAPPING_FROM);
						fromNode.setText(pathObj.getFrom());
						pathMapNode.addContent(fromNode);
						Element toNode = new Element(PATH_MAPPING_TO);
						toNode.setText(pathObj.getTo());
						pathMapNode.addContent(toNode);
						Element clientAuthNode = new Element(PATH_CLIENT_AUTH);
						clientAuthNode.setText(String.valueOf(pathObj.getClientAuth()));
						pathMapNode.addContent(clientAuthNode);
						Element fwdCredNode = new Element(PATH_MAPPING_FWD_CREDENTIALS);
						fwdCredNode.setText(MappingUtils.fromOnOffFlag(pathObj.getFwdCredentials()));
						pathMapNode.addContent(fwdCredNode);
					}
				}
			}
		} catch (Throwable t) {
			// Catching Throwable stops any failure from reaching the caller. The log is the only
			// trace, and whatever was appended before the failure remains in parentNode.
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Adds a web-app child that holds only the url; appObj must be a WebAppObj.
	 */
	private static void generateWebAppNode(AppGroupObj.AppObj appObj, Element parentNode){
		Element webAppNode = new Element(WEB_APP_XML);
		parentNode.addContent(webAppNode);
		AppGroupObj.WebAppObj webAppObj = (AppGroupObj.WebAppObj) appObj;
		Element webUrlNode = new Element(WEB_APP_URL_XML);
		webUrlNode.setText(webAppObj.getUrl());
		webAppNode.addContent(webUrlNode);
	}
	/**
	 * Writes the ssh-app child. Hostname, port, color scheme, font name and font size are always
	 * written. Username, password, private key and passphrase are written only when non-null and
	 * non-empty, so an empty credential and a missing one produce the same XML.
	 */
	private static void generateSSHAppNode(AppGroupObj.AppObj appObj, Element parentNode){
		Element sshAppNode = new Element(SSH_APP_XML);
		parentNode.addContent(sshAppNode);
		AppGroupObj.SSHAppObj sshAppObj = (AppGroupObj.SSHAppObj) appObj;
		
		Element sshHostNode = new Element(HOSTNAME_XML);
		sshHostNode.setText(sshAppObj.getHostname());
		sshAppNode.addContent(sshHostNode);
		Element sshPortNode = new Element(PORT_XML);
		sshPortNode.setText(String.valueOf(sshAppObj.getPort()));
		sshAppNode.addContent(sshPortNode);
		// The negated null-or-empty test leaves the element out. The reader then skips the
		// matching setter, so the field keeps the SSHAppObj default.
		if(!(sshAppObj.getUsername() == null || sshAppObj.getUsername().isEmpty())) {
			Element sshUserNode = new Element(USERNAME_XML);
			sshUserNode.setText(sshAppObj.getUsername());
			sshAppNode.addContent(sshUserNode);
		}
		if(!(sshAppObj.getPassword() == null || sshAppObj.getPassword().isEmpty())) {
			Element sshPassNode = new Element(PASSWORD_XML);
			sshPassNode.setText(sshAppObj.getPassword());
			sshAppNode.addContent(sshPassNode);
		}
		
		if(!(sshAppObj.getPrivateKey() == null || sshAppObj.getPrivateKey().isEmpty())) {
			Element sshPrivateKeyNode = new Element(SSH_PRIVATE_KEY);
			sshPrivateKeyNode.setText(sshAppObj.getPrivateKey());
			sshAppNode.addContent(sshPrivateKeyNode);
		}
		
		if(!(sshAppObj.getPassphrase() == null || sshAppObj.getPassphrase().isEmpty())) {
			Element sshPassphraseNode = new Element(SSH_PASSPHRASE);
			sshPassphraseNode.setText(sshAppObj.getPassphrase());
			sshAppNode.addContent(sshPassphraseNode);
		}
	
		Element sshColorSchemeNode = new Element(SSH_COLOR_SCHEME);
		sshColorSchemeNode.setText(sshAppObj.getColorScheme());
		sshAppNode.addContent(sshColorSchemeNode);
		Element sshFontNameNode = new Element(SSH_FONT_NAME);
		sshFontNameNode.setText(sshAppObj.getFontName());
		sshAppNode.addContent(sshFontNameNode);
		Element sshFontSizeNode = new Element(SSH_FONT_SIZE);
		sshFontSizeNode.setText(String.valueOf(sshAppObj.getFontSize()));
		sshAppNode.addContent(sshFontSizeNode);
	}
	/**
	 * Writes the rdp-app child. Username, password and domain use the same null-or-empty guard as
	 * SSH. Client name, initial program and resize method are skipped only when they equal the
	 * empty string exactly. Every other field is written unconditionally.
	 */
	private static void generateRDPAppNode(AppGroupObj.AppObj appObj, Element parentNode){
		Element rdpAppNode = new Element(RDP_APP_XML);
		parentNode.addContent(rdpAppNode);
		AppGroupObj.RDPAppObj rdpAppObj = (AppGroupObj.RDPAppObj) appObj;
		
		Element rdpHostNode = new Element(HOSTNAME_XML);
		rdpHostNode.setText(rdpAppObj.getHostname());
		rdpAppNode.addContent(rdpHostNode);
		Element rdpPortNode = new Element(PORT_XML);
		rdpPortNode.setText(String.valueOf(rdpAppObj.getPort()));
		rdpAppNode.addContent(rdpPortNode);
		
		if(!(rdpAppObj.getUsername() == null || rdpAppObj.getUsername().isEmpty())) {
			Element rdpUserNode = new Element(USERNAME_XML);
			rdpUserNode.setText(rdpAppObj.getUsername());
			rdpAppNode.addContent(rdpUserNode);
		}
		if(!(rdpAppObj.getPassword() == null || rdpAppObj.getPassword().isEmpty())) {
			Element rdpPassNode = new Element(PASSWORD_XML);
			rdpPassNode.setText(rdpAppObj.getPassword());
			rdpAppNode.addContent(rdpPassNode);
		}
		if(!(rdpAppObj.getDomain() == null || rdpAppObj.getDomain().isEmpty())) {
			Element rdpDNodeNode = new Element(RDP_APP_DOMAIN_XML);
			rdpDNodeNode.setText(rdpAppObj.getDomain());
			rdpAppNode.addContent(rdpDNodeNode);
		}
		
		// Security and server layout are written as text; the reader stores them as trimmed
		// strings.
		Element rdpSecurityNoden = new Element(RDP_APP_SECURITY_XML);
		rdpSecurityNoden.setText(rdpAppObj.getSecurity());
		rdpAppNode.addContent(rdpSecurityNoden);
		
		// ignore-cert, disable-auth, console and color-depth are written with String.valueOf,
		// matching the Integer.parseInt the reader applies to each of them.
		Element RDP_APP_IGNORE_CERTNode = new Element(RDP_APP_IGNORE_CERT_XML);
		RDP_APP_IGNORE_CERTNode.setText(String.valueOf(rdpAppObj.getIgnoreCert()));
		rdpAppNode.addContent(RDP_APP_IGNORE_CERTNode);
		
		Element RDP_APP_DISABLE_AUTHNode = new Element(RDP_APP_DISABLE_AUTH_XML);
		RDP_APP_DISABLE_AUTHNode.setText(String.valueOf(rdpAppObj.getDisableAuth()));
		rdpAppNode.addContent(RDP_APP_DISABLE_AUTHNode);
		
		// Comparing the literal first tests for exactly "", so only an empty client name is left
		// out. On reading, a missing element leaves the field at its default.
		if(! "".equals(rdpAppObj.getClientName())) {
			Element RDP_APP_CLIENT_NAMENode = new Element(RDP_APP_CLIENT_NAME_XML);
			RDP_APP_CLIENT_NAMENode.setText(rdpAppObj.getClientName());
			rdpAppNode.addContent(RDP_APP_CLIENT_NAMENode);
		}
		Element RDP_APP_CONSOLENode = new Element(RDP_APP_CONSOLE_XML);
		RDP_APP_CONSOLENode.setText(String.valueOf(rdpAppObj.getConsole()));
		rdpAppNode.addContent(RDP_APP_CONSOLENode);
		
		if( !"".equals(rdpAppObj.getInitialProgram())) {
			Element RDP_APP_INITIAL_PROGRAMNode = new Element(RDP_APP_INITIAL_PROGRAM_XML);
			RDP_APP_INITIAL_PROGRAMNode.setText(rdpAppObj.getInitialProgram());
			rdpAppNode.addContent(RDP_APP_INITIAL_PROGRAMNode);
		}
		
		Element RDP_APP_SERVER_LAYOUTNode = new Element(RDP_APP_SERVER_LAYOUT_XML);
		RDP_APP_SERVER_LAYOUTNode.setText(rdpAppObj.getServerLayout());
		rdpAppNode.addContent(RDP_APP_SERVER_LAYOUTNode);
		
		Element RDP_APP_COLOR_DEPTHNode = new Element(RDP_APP_COLOR_DEPTH_XML);
		RDP_APP_COLOR_DEPTHNode.setText(String.valueOf(rdpAppObj.getColorDepth()));
		rdpAppNode.addContent(RDP_APP_COLOR_DEPTHNode);
		
		if( !"".equals(rdpAppObj.getResizeMethod())) {
			Element RDP_APP_RESIZE_METHODNode = new Element(RDP_APP_RESIZE_METHOD_XML);
			RDP_APP_RESIZE_METHODNode.setText(String.valueOf(rdpAppObj.getResizeMethod()));
			rdpAppNode.addContent(RDP_APP_RESIZE_METHODNode);
		}

	}
	
	/**
	 * Rebuilds a ClientlessVpnObj from a document root. It returns null when topNode is not the
	 * root element or has no clientless-vpn child. Otherwise it returns the object even if parsing
	 * stopped part-way, because every exception is caught and logged. That includes
	 * NumberFormatException from a non-numeric integer field, and also a null topNode, which gives
	 * back a fresh empty object. Missing fields keep the object's defaults.
	 */
	@SuppressWarnings("unchecked")
	public static ClientlessVpnObj parseClientlessVpn(Element topNode) {
		// Created before the checks so that the catch path can still return it.
		ClientlessVpnObj clientlessVpnObj = new ClientlessVpnObj();
		try {
			// isRootElement is true only for the root of a Document, so a detached or nested
			// element is rejected.
			if (!topNode.isRootElement()) {
				logger.error("parseClientlessVpn(), top node is not root node");
				return null;
			}
			Element clientlessvpnNode = topNode.getChild(CLIENTLESSVPN_XML);
			if (clientlessvpnNode == null)
				return null;
			Element settingNode = clientlessvpnNode.getChild(SETTING_XML);
			if (settingNode != null) {
				Element enableNode = settingNode.getChild("enabled");
				if (enableNode != null)
					clientlessVpnObj.setEnabled(MappingUtils.booleanValue(enableNode.getTextTrim()));
				Element restrictUserAccessNode = settingNode.getChild(RESTRICT_USER_ACCESS);
				if (restrictUserAccessNode != null)
					clientlessVpnObj.setRestrictUserAccess(MappingUtils.booleanValue(restrictUserAccessNode.getTextTrim()));
			}
			Element appGroupListNode = clientlessvpnNode.getChild(APP_GROUP_LIST_XML);
			if (appGroupListNode != null) {
				// getChildren by name returns only the app-group children, in document order; any
				// other children are ignored.
				List appGroupList = appGroupListNode.getChildren(APP_GROUP_XML);
				Iterator appGroupIter = appGroupList.iterator();
				while (appGroupIter.hasNext()) {
					Element appGroupNode = (Element) appGroupIter.next();
					AppGroupObj appGroupObj = new AppGroupObj();
					Element appGroupNameNode = appGroupNode.getChild(APP_GROUP_NAME_XML);
					if (appGroupNameNode != null) {
						// This is the only field read with getText rather than getTextTrim, so
						// whitespace around a group name is kept.
						appGroupObj.setGroupName(appGroupNameNode.getText());
					}
					Element appListNode = appGroupNode.getChild(APP_LIST_XML);
					if (appListNode != null) {
						List appList = appListNode.getChildren(APP_XML);
						Iterator appIter = appList.iterator();
						while (appIter.hasNext()) {
							Element appNode = (Element)appIter.next();
							// Every app element is offered to all three parsers, and each one adds
							// an app only if its own type child is present. An app with two type
							// children yields two app objects; one with none yields nothing.
							parseWebAppNode(appGroupObj,appNode);
							parseRDPAppNode(appGroupObj,appNode);
							parseSSHAppNode(appGroupObj,appNode);						
						}
					}
					// The group is added only after all its apps are parsed. An exception in any
					// app therefore drops this group and every later section.
					clientlessVpnObj.addAppGroupObj(appGroupObj);
				}
			}
			Element userAccessNodeList = clientlessvpnNode.getChild(USER_ACCESS_LIST_XML);
			if (userAccessNodeList != null) {
				List useAccessList = userAccessNodeList.getChildren(USER_ACCESS_XML);
				Iterator userAccessIter = useAccessList.iterator();
				while (userAccessIter.hasNext()) {
					Element userAcessNode = (Element) userAccessIter.next();
					UserAccessObj userAccObj = new UserAccessObj();
					Element userNode = userAcessNode.getChild(USER_ACCESS_ID_XML);
					if (userNode != null) {
						// User names and their app names are trimmed, so they match names trimmed
						// by the app parsers.
						userAccObj.setUserName(userNode.getTextTrim());
					}
					Element appListNode = userAcessNode.getChild(USER_ACCESS_APP_NAME_LIST_XML);
					if (appListNode != null) {
						List appList = appListNode.getChildren(USER_ACCESS_APP_NAME_XML);
						Iterator appIter = appList.iterator();
						while (appIter.hasNext()) {
							Element appNameNode = (Element) appIter.next();
							if (appNameNode != null)
								userAccObj.addAppName(appNameNode.getTextTrim());
						}
					}
					// The entry is added after its app-name list is complete; entries without a
					// user element are still added, with the name left at its default.
					clientlessVpnObj.addUserAccessObj(userAccObj);
				}
			}
			Element urlMappingNode = clientlessvpnNode.getChild(URL_MAPPINGS);
			if (urlMappingNode != null) {
				URLMappingObj urlMappingObj = new URLMappingObj();
				Element urlEnableNode = urlMappingNode.getChild("enabled");
				if (urlEnableNode != null)
					urlMappingObj.setEnabled(MappingUtils.booleanValue(urlEnableNode.getTextTrim()));
				Element urlMappingListNode = urlMappingNode.getChild(URL_MAPPING_LIST);
				if (urlMappingListNode != null) {
					List urlMappingList = urlMappingListNode.getChildren(URL_MAPPING);
					Iterator urlMapListIter = urlMappingList.iterator();
					while (urlMapListIter.hasNext()) {
						URLMappingActionObj actionObj = new URLMappingActionObj();
						Element urlMapElement = (Element) urlMapListIter.next();
						Element nameNode = urlMapElement.getChild(URL_MAPPING_NAME);
						if (nameNode != null)
							actionObj.setName(nameNode.getTextTrim());
						Element descNode = urlMapElement.getChild(URL_MAPPING_DESC);
						if (descNode != null)
							actionObj.setDescription(descNode.getTextTrim());
						Element extHostNode = urlMapElement.getChild(URL_MAPPING_EXT_HOST);
						if (extHostNode != null)
							actionObj.setExtHost(extHostNode.getTextTrim());
						actionObj.setExtURL("https://"+actionObj.getExtHost());
						Element intHostNode = urlMapElement.getChild(URL_MAPPING_INT_HOST);
						if (intHostNode != null)
							actionObj.setIntHost(intHostNode.getTextTrim());
						Element intPortNode = urlMapElement.getChild(URL_MAPPING_INT_PORT);
						if (intPortNode != null)
							actionObj.setIntPort(Integer.parseInt(intPortNode.getTextTrim()));
						Element intProtoNode = urlMapElement.getChild(URL_MAPPING_INT_PROTO);
						if (intProtoNode != null)
							actionObj.setIntProto(Integer.parseInt(intProtoNode.getTextTrim()));
						String extURLstr = "";
						extURLstr +=(actionObj.getIntProto() ==1 )? "https://" : "http://";
						extURLstr +=actionObj.getIntHost();
						int port = actionObj.getIntPort();
						if(port != -1)
							extURLstr +=":"+port;
						actionObj.setIntURL(extURLstr);
						Element trustCertNode = urlMapElement.getChild(URL_MAPPING_TRUST_CERT);
						if (trustCertNode != null)
							actionObj.setTrustCert(MappingUtils.toOnOffFlag(trustCertNode.getTextTrim()));

						Element pathMappingListNode = urlMapElement.getChild(PATH_MAPPING_LIST);
						if (pathMappingListNode != null) {
							List pathMapListList = pathMappingListNode.getChildren(PATH_MAPPING);
							Iterator pathMapListIter = pathMapListList.iterator();
							while (pathMapListIter.hasNext()) {
								URLMappingFromToObj fromToObj = new URLMappingFromToObj();
								Element pathMapEle = (Element) pathMapListIter.next();
								Element fromNode = pathMapEle.getChild(PATH_MAPPING_FROM);
								if (fromNode != null)
									fromToObj.setFrom(fromNode.getTextTrim());
								Element toNode = pathMapEle.getChild(PATH_MAPPING_TO);
								if (toNode != null)
									fromToObj.setTo(toNode.getTextTrim());
								Element clientAuthNode = pathMapEle.getChild(PATH_CLIENT_AUTH);
								if (clientAuthNode != null) 
									fromToObj.setClientAuth(Integer.parseInt(clientAuthNode.getTextTrim()));
								Element fwdCredNode = pathMapEle.getChild(PATH_MAPPING_FWD_CREDENTIALS);
								if (fwdCredNode != null)
									fromToObj.setFwdCredentials(MappingUtils.toOnOffFlag(fwdCredNode.getTextTrim()));
								actionObj.addURLMappingFromToObj(fromToObj);
							} // end while (pathMapListIter.hasNext())
						} // end if (pathMappingListNode != null)
						// Added only after its path list is complete, so a failure inside the list
						// leaves the mapping out.
						urlMappingObj.addUrlMappingActionObj(actionObj);
					} // end while (urlMapListIter.hasNext()) {
				} // end if (urlMappingListNode != null)
				// Attached only after every mapping is parsed. A failure in any mapping leaves the
				// object's URL mapping at its initial state instead of a partial list.
				clientlessVpnObj.setUrlMappingObj(urlMappingObj);
			} // end if (urlMappingNode != null)
			else clientlessVpnObj.setUrlMappingObj(null);
		} catch (Throwable t) {
			// The failure goes both to standard error and to the logger.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		// Reached after normal completion or after a caught exception. In the second case the
		// object holds only what was parsed before the failure.
		return clientlessVpnObj;
	}

	/**
	 * Returns without adding anything unless the app element has a web-app child. The common
	 * fields come from appNode and the url from the web-app child.
	 */
	private static void parseWebAppNode(AppGroupObj appGroupObj, Element appNode){
		Element webAppNode = appNode.getChild(WEB_APP_XML);
		if(webAppNode == null) return;
		AppGroupObj.WebAppObj webAppObj = new AppGroupObj.WebAppObj();
		// Type code 0 matches the writer's dispatch, so a parsed web app is written back as
		// web-app.
		webAppObj.setType(0);

		Element appNameNode = appNode.getChild(APP_NAME_XML);
		if (appNameNode != null) webAppObj.setAppName(appNameNode.getTextTrim());
		Element descriptionNode = appNode.getChild(APP_DESCRIPTION_XML);
		if (descriptionNode != null) webAppObj.setDescription(descriptionNode.getTextTrim());
		Element customIconNode = appNode.getChild(APP_CUSTOM_ICON_XML);
		// A non-numeric custom-icon throws NumberFormatException out to parseClientlessVpn,
		// aborting the remaining parse.
		if (customIconNode != null) webAppObj.setCustomIcon(Integer.parseInt(customIconNode.getTextTrim()));
	
		Element UrlNode = webAppNode.getChild(WEB_APP_URL_XML);
		if (UrlNode != null) webAppObj.setUrl(UrlNode.getTextTrim());

		// Added last, so an exception in any field above leaves this app out.
		appGroupObj.addAppList(webAppObj);
	}
	/**
	 * Same pattern as the web parser, with type code 1. Every field is optional. Port,
	 * ignore-cert, disable-auth, console and color-depth are trimmed and parsed with
	 * Integer.parseInt, so a non-numeric value aborts the whole parse.
	 */
	private static void parseRDPAppNode(AppGroupObj appGroupObj, Element appNode){
		Element rdpAppNode = appNode.getChild(RDP_APP_XML);
		if(rdpAppNode == null) return;
		AppGroupObj.RDPAppObj rdpAppObj = new AppGroupObj.RDPAppObj();
		rdpAppObj.setType(1);

		Element appNameNode = appNode.getChild(APP_NAME_XML);
		if (appNameNode != null) rdpAppObj.setAppName(appNameNode.getTextTrim());
		Element descriptionNode = appNode.getChild(APP_DESCRIPTION_XML);
		if (descriptionNode != null) rdpAppObj.setDescription(descriptionNode.getTextTrim());
		Element customIconNode = appNode.getChild(APP_CUSTOM_ICON_XML);
		if (customIconNode != null) rdpAppObj.setCustomIcon(Integer.parseInt(customIconNode.getTextTrim()));
	
		Element HostnameNode = rdpAppNode.getChild(HOSTNAME_XML);
		if (HostnameNode != null) rdpAppObj.setHostname(HostnameNode.getTextTrim());
		Element PortNode = rdpAppNode.getChild(PORT_XML);
		if (PortNode != null) rdpAppObj.setPort(Integer.parseInt(PortNode.getTextTrim()));
		Element UsernameNode = rdpAppNode.getChild(USERNAME_XML);
		if (UsernameNode != null) rdpAppObj.setUsername(UsernameNode.getTextTrim());
		Element PasswordNode = rdpAppNode.getChild(PASSWORD_XML);
		if (PasswordNode != null) rdpAppObj.setPassword(PasswordNode.getTextTrim());
		Element DomainNode = rdpAppNode.getChild(RDP_APP_DOMAIN_XML);
		if (DomainNode != null) rdpAppObj.setDomain(DomainNode.getTextTrim());
		Element SecurityNode = rdpAppNode.getChild(RDP_APP_SECURITY_XML);
		if (SecurityNode != null) rdpAppObj.setSecurity(SecurityNode.getTextTrim());
		Element IgnoreCertNode = rdpAppNode.getChild(RDP_APP_IGNORE_CERT_XML);
		if (IgnoreCertNode != null) rdpAppObj.setIgnoreCert(Integer.parseInt(IgnoreCertNode.getTextTrim()));
		Element DisableAuthNode = rdpAppNode.getChild(RDP_APP_DISABLE_AUTH_XML);
		if (DisableAuthNode != null) rdpAppObj.setDisableAuth(Integer.parseInt(DisableAuthNode.getTextTrim()));
		Element ClientNameNode = rdpAppNode.getChild(RDP_APP_CLIENT_NAME_XML);
		if (ClientNameNode != null) rdpAppObj.setClientName(ClientNameNode.getTextTrim());
		Element ConsoleNode = rdpAppNode.getChild(RDP_APP_CONSOLE_XML);
		if (ConsoleNode != null) rdpAppObj.setConsole(Integer.parseInt(ConsoleNode.getTextTrim()));
		Element InitialProgramNode = rdpAppNode.getChild(RDP_APP_INITIAL_PROGRAM_XML);
		if (InitialProgramNode != null) rdpAppObj.setInitialProgram(InitialProgramNode.getTextTrim());
		Element ServerLayoutNode = rdpAppNode.getChild(RDP_APP_SERVER_LAYOUT_XML);
		if (ServerLayoutNode != null) rdpAppObj.setServerLayout(ServerLayoutNode.getTextTrim());
		Element ColorDepthNode = rdpAppNode.getChild(RDP_APP_COLOR_DEPTH_XML);
		if (ColorDepthNode != null) rdpAppObj.setColorDepth(Integer.parseInt(ColorDepthNode.getTextTrim()));
		Element ResizeMethodNode = rdpAppNode.getChild(RDP_APP_RESIZE_METHOD_XML);
		if (ResizeMethodNode != null) rdpAppObj.setResizeMethod(ResizeMethodNode.getTextTrim());;

		// Reached only if every field parsed; only then does the RDP app join the group.
		appGroupObj.addAppList(rdpAppObj);
	}
	/**
	 * Same pattern with type code 2. Credentials and key material are stored only when their
	 * elements exist, mirroring the writer, which leaves empty ones out.
	 */
	private static void parseSSHAppNode(AppGroupObj appGroupObj, Element appNode){
		Element sshAppNode = appNode.getChild(SSH_APP_XML);
		if(sshAppNode == null) return;
		AppGroupObj.SSHAppObj sshAppObj = new AppGroupObj.SSHAppObj();
		sshAppObj.setType(2);

		Element appNameNode = appNode.getChild(APP_NAME_XML);
		if (appNameNode != null) sshAppObj.setAppName(appNameNode.getTextTrim());
		Element descriptionNode = appNode.getChild(APP_DESCRIPTION_XML);
		if (descriptionNode != null) sshAppObj.setDescription(descriptionNode.getTextTrim());
		Element customIconNode = appNode.getChild(APP_CUSTOM_ICON_XML);
		if (customIconNode != null) sshAppObj.setCustomIcon(Integer.parseInt(customIconNode.getTextTrim()));
	
		Element HostnameNode = sshAppNode.getChild(HOSTNAME_XML);
		if (HostnameNode != null) sshAppObj.setHostname(HostnameNode.getTextTrim());
		Element PortNode = sshAppNode.getChild(PORT_XML);
		if (PortNode != null) sshAppObj.setPort(Integer.parseInt(PortNode.getTextTrim()));
		Element UsernameNode = sshAppNode.getChild(USERNAME_XML);
		if (UsernameNode != null) sshAppObj.setUsername(UsernameNode.getTextTrim());
		Element PasswordNode = sshAppNode.getChild(PASSWORD_XML);
		if (PasswordNode != null) sshAppObj.setPassword(PasswordNode.getTextTrim());
		Element PrivateKeyNode = sshAppNode.getChild(SSH_PRIVATE_KEY);
		if (PrivateKeyNode != null) sshAppObj.setPrivateKey(PrivateKeyNode.getTextTrim());
		Element PassphraseNode = sshAppNode.getChild(SSH_PASSPHRASE);
		if (PassphraseNode != null) sshAppObj.setPassphrase(PassphraseNode.getTextTrim());
		Element ColorSchemeNode = sshAppNode.getChild(SSH_COLOR_SCHEME);
		if (ColorSchemeNode != null) sshAppObj.setColorScheme(ColorSchemeNode.getTextTrim());
		Element FontNameNode = sshAppNode.getChild(SSH_FONT_NAME);
		if (FontNameNode != null) sshAppObj.setFontName(FontNameNode.getTextTrim());
		Element FontSizeNode = sshAppNode.getChild(SSH_FONT_SIZE);
		// Font size is the only numeric field besides port and custom icon; like them, it must be
		// a decimal integer after trimming.
		if (FontSizeNode != null) sshAppObj.setFontSize(Integer.parseInt(FontSizeNode.getTextTrim()));

		// Added after all fields are set, so a parse failure above leaves this SSH app out of the
		// group.
		appGroupObj.addAppList(sshAppObj);
	}

}
