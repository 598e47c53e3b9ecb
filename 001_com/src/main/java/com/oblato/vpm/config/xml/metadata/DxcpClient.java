/*
 * Maps DXCP client settings between a JDOM configuration tree and DXCP client objects.
 * parseDxcpClient and xmlDxcpClient mirror each other on the CA cert, serial number and cluster
 * name under policy-view/ui-pm/dxcp-client. Each of these fields is read or written only when its
 * text is non-empty. parseAbsDxcpClient works on a dxcp-client element directly, delegating the
 * base settings to SystemParam and building the common logging parameters, with one port and
 * password applied to every listed log server.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.config.xml.SystemParam;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.DXCPclientAbsObj;
import com.oblato.vpm.data.DXCPclientObj;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class DxcpClient {
	static Logger logger = Logger.getLogger(DxcpClient.class);

	public static final String DXCP_CLIENT_XML		   = "dxcp-client";
	public static final String CERT_XML				   = "ca-cert";
	public static final String SN_XML				   = "serial-number";
	public static final String CLUSTER_NAME_XML		   = "cluster-name";
	public static final String LOGGING_ENABLED_XML     = "logging-enabled";
	public static final String LOGGING_PORT_XML        = "log-server-port";
	public static final String LOGGING_PASSWORD_XML    = "log-password";
	public static final String LOGGING_SERVER_LIST_XML = "server-ip-list";
	public static final String SERVER_XML              = "server";
	
	/**
	 * Fills the caller's object in place rather than returning one, so a missing or empty tag
	 * leaves that field's earlier value untouched. Errors are logged and swallowed.
	 */
	public static void parseDxcpClient(Element rootElem, DXCPclientObj dxcpClientObj){
		try{
			if(!rootElem.isRootElement()){ logger.error("parseDxcpClient(), rootElem is not root node"); return; }

			Element policyViewElem = rootElem.getChild("policy-view");
			if(policyViewElem == null) return;

			Element uiPmElem = policyViewElem.getChild("ui-pm");
			if(uiPmElem == null) return;

			Element dxcpClientElem = uiPmElem.getChild(DXCP_CLIENT_XML);
			if (dxcpClientElem != null) {
				Element certElem = dxcpClientElem.getChild(CERT_XML);
				if (certElem != null && !certElem.getText().isEmpty())
					dxcpClientObj.setServerCaCert(certElem.getText());

				Element snElem = dxcpClientElem.getChild(SN_XML);
				if (snElem != null && !snElem.getText().isEmpty())
					dxcpClientObj.setDeviceSN(snElem.getText());

				Element clusterNameElem = dxcpClientElem.getChild(CLUSTER_NAME_XML);
				if (clusterNameElem != null && !clusterNameElem.getText().isEmpty())
					dxcpClientObj.setClusterName(clusterNameElem.getText());
			}

		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Writing is skipped for a null or disabled client, and the enabled flag itself is never
	 * written. Something is written only when a CA cert exists, or when both serial number and
	 * cluster name do.
	 */
	public static void xmlDxcpClient(Element rootElem, DXCPclientObj dxcpClientObj){
		try{
			if(!rootElem.isRootElement()){ logger.error("xmlDxcpClient(), top node is not root node"); return; }
			if (dxcpClientObj == null || !dxcpClientObj.getEnabled())
				return;
			// nothing to write without a CA cert, unless both serial number and cluster name are set
			if (dxcpClientObj.getServerCaCert() == null || dxcpClientObj.getServerCaCert().isEmpty())
				if (dxcpClientObj.getDeviceSN() == null || dxcpClientObj.getDeviceSN().isEmpty() ||
					dxcpClientObj.getClusterName() == null 	|| dxcpClientObj.getClusterName().isEmpty())
					return;

			Element policyViewElem = rootElem.getChild("policy-view");
			if(policyViewElem == null){ policyViewElem = new Element("policy-view"); rootElem.addContent(policyViewElem); }

			Element uiPmElem = policyViewElem.getChild("ui-pm");
			if(uiPmElem == null){ uiPmElem = new Element("ui-pm"); policyViewElem.addContent(uiPmElem); }

			// A new dxcp-client element is appended on each call, so repeated calls on the same
			// tree produce duplicates.
			Element dxcpClientElem = new Element(DXCP_CLIENT_XML);
			uiPmElem.addContent(dxcpClientElem);

			if (dxcpClientObj.getServerCaCert() != null && !dxcpClientObj.getServerCaCert().isEmpty())
				dxcpClientElem.addContent(new Element(CERT_XML).setText(dxcpClientObj.getServerCaCert()));

			if (dxcpClientObj.getDeviceSN() != null && !dxcpClientObj.getDeviceSN().isEmpty())
				dxcpClientElem.addContent(new Element(SN_XML).setText(dxcpClientObj.getDeviceSN()));

			if (dxcpClientObj.getClusterName() != null && !dxcpClientObj.getClusterName().isEmpty())
				dxcpClientElem.addContent(new Element(CLUSTER_NAME_XML).setText(dxcpClientObj.getClusterName()));
			
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Unlike parseDxcpClient, this takes the dxcp-client element itself and has no try block. A
	 * non-numeric log-server-port therefore makes Integer.parseInt throw NumberFormatException out
	 * to the caller.
	 */
	public static DXCPclientAbsObj parseAbsDxcpClient(Element dxcpClientElem){
		if(dxcpClientElem == null) return null;
		DXCPclientAbsObj dxcpClientAbsObj = new DXCPclientAbsObj();

		dxcpClientAbsObj.setDxcpClientObj(SystemParam.parseDxcpClient(dxcpClientElem));

		CommonLogParamObj commonLoggingObj = new CommonLogParamObj();
		dxcpClientAbsObj.setCommonLoggingObj(commonLoggingObj);

		Element loggingEnabledElem = dxcpClientElem.getChild(LOGGING_ENABLED_XML);
		if(loggingEnabledElem != null) commonLoggingObj.setEnabled(MappingUtils.toOnOffFlag(loggingEnabledElem.getTextTrim()));

		String loggingPort = null;
		Element loggingPortElem = dxcpClientElem.getChild(LOGGING_PORT_XML);
		if(loggingPortElem != null) loggingPort = loggingPortElem.getTextTrim();

		// The password keeps surrounding whitespace because it uses getText, unlike the trimmed
		// port.
		String loggingPassword = null;
		Element loggingPasswordElem = dxcpClientElem.getChild(LOGGING_PASSWORD_XML);
		if(loggingPasswordElem != null) loggingPassword = loggingPasswordElem.getText();

		Vector<String> loggingServerV = new Vector<String>();
		Element loggingServerListElem = dxcpClientElem.getChild(LOGGING_SERVER_LIST_XML);
		if(loggingServerListElem != null){
			List serverList = loggingServerListElem.getChildren(SERVER_XML);
			if(serverList != null){
				Iterator iter = serverList.iterator();
				while(iter.hasNext()){
					Element serverElem = (Element)iter.next();
					loggingServerV.add(serverElem.getText());
				}
			}
		}

		// first server is the primary, the rest are backups
		if(!loggingServerV.isEmpty()){
			// For example, servers a, b and c with port 6000 make a the primary and b and c
			// backups, each carrying port 6000 and the same password.
			for(int ii=0; ii<loggingServerV.size(); ii++){
				CommonLogParamObj.Server server = new CommonLogParamObj.Server();
				if(ii == 0){ commonLoggingObj.setPrimlogServer(server); }else{ commonLoggingObj.addBackupServer(server); }

				server.setHost((String)loggingServerV.get(ii));

				if(loggingPort != null) server.setPort(Integer.parseInt(loggingPort));
				if(loggingPassword != null) server.setPassword(loggingPassword);
			}
		}else{
			// With no server entries logging is forced off, overriding whatever logging-enabled
			// set above.
			commonLoggingObj.setEnabled(false);
		}
		
		return dxcpClientAbsObj;
	}
}
