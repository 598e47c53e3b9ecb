package com.oblato.vpm.config.xml;
import com.oblato.vpm.data.FileExceptionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.WebBlockerProxyServerObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.jdom.Element;

public class SystemParam {
	
	/**
	 * Writes nothing when proxyServer is null. Otherwise all seven children are always written, in
	 * this fixed order.
	 */
	private static void xmlWebBlockerProxyServer(Element parentObject, WebBlockerProxyServerObj proxyServer){
		if (proxyServer != null) {
			Element proxyServerElement = new Element("webblocker-proxy-server");
			parentObject.addContent(proxyServerElement);
			
			Element element = new Element("enabled").setText(MappingUtils.fromOnOffFlag(proxyServer.isEnabled()));
			proxyServerElement.addContent(element);
			
			element = new Element("server-address").setText(proxyServer.getProxyServerAddr());
			proxyServerElement.addContent(element);
			
			element = new Element("port").setText(String.valueOf(proxyServer.getProxyPort()));
			proxyServerElement.addContent(element);
			
			element = new Element("auth").setText(proxyServer.getProxyAuth());
			proxyServerElement.addContent(element);
			
			element = new Element("user-name").setText(proxyServer.getProxyUserName());
			proxyServerElement.addContent(element);
			
			element = new Element("user-domain").setText(proxyServer.getProxyUserDomain());
			proxyServerElement.addContent(element);
			
			element = new Element("password").setText(proxyServer.getProxyPassword());
			proxyServerElement.addContent(element);
		}
	}
	
	/**
	 * "webblocker-global-setting"
	 */
	private static void xmlWebBlockerGlobalSetting(Element parentObject, WebBlockerGlobalSettingsObj obj, boolean cacheSizePerModel) {
		if (obj != null) {
			Element globalSettingElement = new Element("webblocker-global-setting");
			parentObject.addContent(globalSettingElement);
			
			Element cacheElement = new Element("cache");
			globalSettingElement.addContent(cacheElement);
			
			// This flag is written as "true"/"false" through String.valueOf, not through the
			// on/off mapping used for the other enabled flags.
			Element element = new Element("enabled").setText(String.valueOf(obj.isCacheEnabled()));
			cacheElement.addContent(element);
			
			// Exactly one form of cache size is written, chosen by cacheSizePerModel: a single
			// <size> here, or a <size-list> after <proxy-enabled>, never both.
			if (!cacheSizePerModel) {
				element = new Element("size").setText(String.valueOf(obj.getCacheSize()));
				cacheElement.addContent(element);
			}
			
			element = new Element("expiration-time").setText(String.valueOf(obj.getCacheExpirationTime()));
			cacheElement.addContent(element);
			
			// The flag is a nullable Boolean, and <proxy-enabled> is left out entirely when it is
			// null.
			if (obj.isProxyCacheEnabled() != null) {
				element = new Element("proxy-enabled").setText(String.valueOf(obj.isProxyCacheEnabled()));
				cacheElement.addContent(element);
			}
			
			if (cacheSizePerModel) {
				Element sizeListElement = new Element("size-list");
				cacheElement.addContent(sizeListElement);
				
				HashMap map = obj.getMaxCacheSizePerModel();
				// HashMap iteration order is unspecified, so the <size> entries may appear in any
				// order from run to run. Every key must be a String, or the loop throws
				// ClassCastException.
				for (String model : (Set<String>) map.keySet()) {
					Element sizeElement = new Element("size");
					sizeListElement.addContent(sizeElement);
					
					element = new Element("model").setText(model);
					sizeElement.addContent(element);
					
					element = new Element("value").setText(String.valueOf(map.get(model)));
					sizeElement.addContent(element);
				}
			}
			
			// Null and empty server lists are both skipped, so no empty <webblocker-servers>
			// element is ever written.
			if (obj.getOnPremisesServers() != null && obj.getOnPremisesServers().size() > 0) {
				
				Element serversElement = new Element("webblocker-servers");
				globalSettingElement.addContent(serversElement);
				
				for (WebBlockerGlobalSettingsObj.OnPremisesServer server : obj.getOnPremisesServers()) {
					Element serverElement = new Element("server");
					serversElement.addContent(serverElement);
					
					element = new Element("hostname").setText(server.getHostName());
					serverElement.addContent(element);
					
					element = new Element("nickname").setText(server.getNickName());
					serverElement.addContent(element);
					
					// Port and use-tls are optional children and are written only when set.
					if (server.getPort() != null) {
						element = new Element("port").setText(String.valueOf(server.getPort()));
						serverElement.addContent(element);
					}
					
					if (server.getUseTLS() != null) {
						element = new Element("use-tls").setText(String.valueOf(server.getUseTLS()));
						serverElement.addContent(element);
					}
					
					element = new Element("license").setText(server.getLicense());
					serverElement.addContent(element);
				}
			}
		}
	}
	
	
	/**
	 * <member>
	 */
	private static void xmlBridgeProtocolsMember(Element parentObject, SystemParamsObj.TransparentMember member) {
		// Writes nothing for a null member. <if-dev-name> always comes before the spanning-tree
		// content.
		if (member != null) {
			Element memberElement = new Element("member");
			parentObject.addContent(memberElement);
			
			// <if-dev-name>
			Element ifDevNameElement = new Element("if-dev-name");
			ifDevNameElement.setText(member.getIfDevName());
			
			memberElement.addContent(ifDevNameElement);

			Interface.xmlSpanningTreeProtocol(memberElement, member.getSpanningTreeProtocolObj());
		}
	}

	/**
	 * <file-exceptions>
	 */
	private static void xmlFileExceptions(Element parentObject,
			ArrayList<FileExceptionObj> exceptions) {
		if (!CollectionUtils.isEmpty(exceptions)) {
			Element fileExceptionsElement = new Element("file-exceptions");
			parentObject.addContent(fileExceptionsElement);

			for (FileExceptionObj exception : exceptions) {
				Element fileExceptionElement = new Element("exception");
				fileExceptionsElement.addContent(fileExceptionElement);

				Element element = new Element("md5");
				element.setText(exception.getMD5());
				fileExceptionElement.addContent(element);

				// <description> is left out for both null and "", while md5, action and log are
				// always written.
				if (exception.getDescr() != null && !exception.getDescr().equals("")) {
					element = new Element("description");
					element.setText(exception.getDescr());
					fileExceptionElement.addContent(element);
				}

				element = new Element("action");
				element.setText(exception.getAction());
				fileExceptionElement.addContent(element);
				
				element = new Element("log");
				element.setText(MappingUtils.fromOnOffFlag(exception.getLog()));
				fileExceptionElement.addContent(element);

			}
		}
	}
	
	/**
	 * <tor-blocking>
	 */
	private static void xmlTorBlockingGlobalSetting(Element parentObject,
			SystemParamsObj systemParamsObj) {
		// Both checks must pass before booleanValue() is called. If either value is null, no
		// <tor-blocking> element is written.
		if (systemParamsObj!=null&&systemParamsObj.getTorBlocking()!=null) {
			Element torBlockingElement = new Element("tor-blocking");
			torBlockingElement.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(systemParamsObj.getTorBlocking().booleanValue()))); 
			parentObject.addContent(torBlockingElement);
		}
	}
}
