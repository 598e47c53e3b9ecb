/*
 * Converts signature-update settings between a JDOM element tree and SignatureUpdateObj, in both
 * directions. parseSignatureUpdates accepts two layouts. One is a single signature-update element.
 * The other is a signature-update-list whose entries are merged into one object according to their
 * type code. xmlSignatureUpdates writes the first object of an array back as one signature-update
 * element in the single-element layout, and flags from VPMPropertyManager decide whether some
 * service entries are written. Both methods require the passed element to be the document root,
 * and both catch any Throwable and log it instead of propagating it.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SignatureUpdateObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class SignatureUpdate 
{
	static Logger logger = Logger.getLogger(SignatureUpdate.class);
	/**
	 * Element names shared by the reader and the writer, so a document written here can be parsed
	 * back with the same names.
	 */
	public final static String SIGNATURE_UPDATE_LIST_XML = "signature-update-list";
	public final static String SIGNATURE_UPDATE_XML = "signature-update";
	public final static String AUTO_ITVL_XML = "auto-interval";
	public final static String SERVICES_XML = "services";
	public final static String IPS_SIG_XML = "IPS";
	public final static String GAV_SIG_XML = "GAV";
	public final static String GAV_ENG_XML = "Engine";
	public final static String DLP_SIG_XML = "DLP";
	public final static String BOTNET_SIG_XML = "Botnet";
	public final static String GEO_XML = "Geolocation";
	public final static String IAV_SIG_XML = "IAV";
	public final static String HDE_SIG_XML = "HDE";
	public final static String TOR_XML = "TOR";
	public final static String TYPE_XML = "type";
	public final static String AUTH_ENABLED_XML = "auth-enabled";
	public final static String USER_XML = "user";
	public final static String PASSWORD_XML = "password";
	public final static String AUTO_ENABLED_XML = "auto-enabled";
	public final static String AUTO_RETRY_XML = "auto-retry";
	public final static String SERV_URL_XML = "server-url";
	public final static String PROXY_ACCESS_XML = "proxy-access";
	public final static String PROXY_SERVER_ADDRESS_XML = "proxy-server-address";
	public final static String PROXY_PORT_XML = "proxy-port";
	public final static String PROXY_AUTH_XML = "proxy-auth";
	public final static String PROXY_USER_NAME_XML = "proxy-user-name";
	public final static String PROXY_USER_DOMAIN_XML = "proxy-user-domain";
	public final static String PROXY_PASSWORD_XML = "proxy-password";
	
	/**
	 * Returns null when root is not the document root. Otherwise it returns an array of at most
	 * one object. If parsing fails partway, the error is logged and the object is returned with
	 * only the fields read so far, because it was added to the list before reading began.
	 */
	public static SignatureUpdateObj[] parseSignatureUpdates(Element root)
	{
		ArrayList sigUpdates = new ArrayList();
		
		try
		{
			if(!root.isRootElement())
			{
				logger.error("parseSignatureUpdates(), top node is not root node");
				return null;
			}
			
			// A signature-update-list child takes precedence. The single signature-update layout
			// is used only when no list element is present.
			if(root.getChild(SIGNATURE_UPDATE_LIST_XML) == null)
			{
				// The object is created and added before the element is looked up, so a missing
				// signature-update still yields one object with constructor defaults.
				SignatureUpdateObj obj = new SignatureUpdateObj(SIGNATURE_UPDATE_XML);
				sigUpdates.add(obj);
				
				Element node1 = root.getChild(SIGNATURE_UPDATE_XML);
				
				if(node1 == null)
				{
					logger.warn("Missing Signature Update object, creating a default...");
				}
				else
				{
					Element node2 = node1.getChild(AUTO_ITVL_XML);
	
					// Blank interval text is skipped so the object's default interval stays in
					// place instead of being converted.
					if((node2 != null) && !node2.getTextTrim().equals(""))
						obj.setAutoItvl(MappingUtils.intValue(AUTO_ITVL_XML, node2.getTextTrim()));
	
					node2 = node1.getChild(SERV_URL_XML);
	
					if(node2 != null)
						obj.setSrvUrl(node2.getTextTrim());
	
					node2 = node1.getChild(SERVICES_XML);
	
					if(node2 != null)
					{
						Element node3 = node2.getChild(IPS_SIG_XML);
	
						if(node3 != null)
							obj.setUpdateIpsSig(MappingUtils.booleanValue(node3.getTextTrim()));
	
						node3 = node2.getChild(GAV_SIG_XML);
	
						if(node3 != null)
							obj.setUpdateGavSig(MappingUtils.booleanValue(node3.getTextTrim()));
						
						node3 = node2.getChild(IAV_SIG_XML);
						
						if(node3 != null)
							obj.setUpdateIAVSig(MappingUtils.booleanValue(node3.getTextTrim()));
	
						node3 = node2.getChild(GAV_ENG_XML);
	
						if(node3 != null)
							obj.setUpdateGavEngine(MappingUtils.booleanValue(node3.getTextTrim()));
	
						node3 = node2.getChild(DLP_SIG_XML);
	
						if(node3 != null)
							obj.setUpdateDlpSig(MappingUtils.booleanValue(node3.getTextTrim()));
	
						node3 = node2.getChild(BOTNET_SIG_XML);
	
						if(node3 != null)
							obj.setUpdateBotnetDetectionSites(MappingUtils.booleanValue(node3.getTextTrim()));
						
						node3 = node2.getChild(GEO_XML);
	
						if(node3 != null)
							obj.setUpdateGeolocation(MappingUtils.booleanValue(node3.getTextTrim()));
						
						node3 = node2.getChild(HDE_SIG_XML);
	
						if(node3 != null)
							obj.setUpdateHdeSig(MappingUtils.booleanValue(node3.getTextTrim()));
						
						node3 = node2.getChild(TOR_XML);
	
						if(node3 != null)
							obj.setUpdateTorBlocking(MappingUtils.booleanValue(node3.getTextTrim()));
						
						// The proxy elements are children of signature-update, not of services.
						// They are still read only inside the services check, so without a
						// services element every proxy field keeps its default.
						node2 = node1.getChild(PROXY_ACCESS_XML);
						
						if(node2 != null)
							obj.setProxyAccess(MappingUtils.booleanValue(node2.getTextTrim()));
						
						node2 = node1.getChild(PROXY_SERVER_ADDRESS_XML);
						
						if(node2 != null)
							obj.setProxyServerAddr(node2.getTextTrim());
						
						node2 = node1.getChild(PROXY_PORT_XML);
						
						// The port text goes through the same integer conversion as the interval,
						// keyed by its element name.
						if(node2 != null)
							obj.setProxyPort(MappingUtils.intValue(PROXY_PORT_XML, node2.getTextTrim()));
						
						node2 = node1.getChild(PROXY_AUTH_XML);
						
						if(node2 != null)
							obj.setProxyAuth(node2.getTextTrim());
						
						node2 = node1.getChild(PROXY_USER_NAME_XML);
						
						if(node2 != null)
							obj.setProxyUserName(node2.getTextTrim());
	
						node2 = node1.getChild(PROXY_USER_DOMAIN_XML);
						
						if(node2 != null)
							obj.setProxyUserDomain(node2.getTextTrim());
						
						node2 = node1.getChild(PROXY_PASSWORD_XML);
						
						if(node2 != null)
							obj.setProxyPassword(node2.getTextTrim());
						
					}
				}
			}
			else
			{
				// In the list layout, every entry is merged into this one object. The interval is
				// shared by type 1 and type 2, so whichever of those entries comes later sets the
				// final interval.
				SignatureUpdateObj obj = new SignatureUpdateObj(SIGNATURE_UPDATE_XML);
				sigUpdates.add(obj);
				Element file = root.getChild(SIGNATURE_UPDATE_LIST_XML);

				List children = file.getChildren(SIGNATURE_UPDATE_XML);

				for(int i=0;i<children.size();i++)
				{
					Element node1 = (Element) children.get(i);
					Element node2 = node1.getChild(TYPE_XML);

					// Entries without a type element are skipped entirely.
					if(node2 == null)
						continue;

					String text = node2.getTextTrim();

					// Type "1" sets the interval, the IPS flag from auto-enabled, and the server
					// URL. Type "2" sets the interval and the GAV flag. Type "3" sets only the GAV
					// engine flag. Any other type text is ignored.
					if(text.equals("1"))
					{
						Element node3 = node1.getChild(AUTO_ITVL_XML);

						if((node3 != null) && !node3.getTextTrim().equals(""))
							obj.setAutoItvl(MappingUtils.intValue(AUTO_ITVL_XML, node3.getTextTrim()));

						Element node4 = node1.getChild(AUTO_ENABLED_XML);

						if(node4 != null)
							obj.setUpdateIpsSig(MappingUtils.toOnOffFlag(node4.getTextTrim()));

						Element node5 = node1.getChild(SERV_URL_XML);
						
						// strip the trailing "/ipsservice" path from the server URL
						if(node5 != null)
						{
							String srvUrl = node5.getTextTrim();
							// The slash-terminated form is tried first, so "srv/ipsservice/get"
							// becomes "srv". If that is not found, "srv/ipsservice" is cut at the
							// bare suffix and also becomes "srv".
							int pos = srvUrl.lastIndexOf("/ipsservice/");
							
							if(pos != -1) srvUrl = srvUrl.substring(0,pos);
							else
							{
								pos = srvUrl.lastIndexOf("/ipsservice");
								
								if(pos != -1) srvUrl = srvUrl.substring(0,pos);
							}							
							
							// A URL that is nothing but the suffix is reduced to an empty string,
							// which is not stored, so the object keeps any earlier server URL.
							if((srvUrl != null) && !srvUrl.equals(""))
								obj.setSrvUrl(srvUrl);							
						}
					}
					else
					{
						if(text.equals("2"))
						{
							Element node3 = node1.getChild(AUTO_ITVL_XML);

							if((node3 != null) && !node3.getTextTrim().equals(""))
								obj.setAutoItvl(MappingUtils.intValue(AUTO_ITVL_XML, node3.getTextTrim()));

							Element node4 = node1.getChild(AUTO_ENABLED_XML);

							if(node4 != null)
								obj.setUpdateGavSig(MappingUtils.toOnOffFlag(node4.getTextTrim()));
						}
						else
						{
							if(text.equals("3"))
							{
								Element node5 = node1.getChild(AUTO_ENABLED_XML);

								if(node5 != null)
									obj.setUpdateGavEngine(MappingUtils.toOnOffFlag(node5.getTextTrim()));
							}
						}
					}
				}
			}
		}
		catch(Throwable t)
		{
			// Any failure, including a null root or a malformed number, ends parsing here. The
			// method still returns the list built so far instead of null.
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}

		return (SignatureUpdateObj[]) sigUpdates.toArray(new SignatureUpdateObj[0]);
	}

	/**
	 * Appends a new signature-update element to root using only arr[0]. An empty array writes a
	 * default object. A null array or manager throws before anything is appended, and that throw
	 * is only logged. Proxy fields are written after services, matching where the reader looks for
	 * them.
	 */
	public static void xmlSignatureUpdates(Element root, SignatureUpdateObj[] arr, VPMPropertyManager vpm)
	{
		try
		{
			if(!root.isRootElement())
			{
				logger.error("xmlSignatureUpdates(), top node is not root node");
				return;
			}

			SignatureUpdateObj obj = null;
			
			if(arr.length > 0)
				obj = arr[0];
			else
			{
				logger.warn("Missing Signature Update object, use default.");
				obj = new SignatureUpdateObj(SIGNATURE_UPDATE_XML);
			}

			Element file = null;
			Element node1 = null;
			Element node2 = null;

			file = new Element(SIGNATURE_UPDATE_XML);
			root.addContent(file);

			node1 = new Element(AUTO_ITVL_XML);
			// The interval is written as its decimal string, which the reader converts back with
			// intValue.
			node1.setText(String.valueOf(obj.getAutoItvl()));
			file.addContent(node1);

			node1 = new Element(SERV_URL_XML);
			node1.setText(obj.getSrvUrl());
			file.addContent(node1);

			node1 = new Element(SERVICES_XML);
			file.addContent(node1);

			node2 = new Element(IPS_SIG_XML);
			// The IPS and GAV flags are always written, as the same on/off text that the list
			// layout reads through toOnOffFlag.
			node2.setText(MappingUtils.fromOnOffFlag(obj.getUpdateIpsSig()));
			node1.addContent(node2);

			node2 = new Element(GAV_SIG_XML);
			node2.setText(MappingUtils.fromOnOffFlag(obj.getUpdateGavSig()));
			node1.addContent(node2);
			
			// IAV, Botnet, Geolocation, HDE and TOR are nullable. A null value means the element
			// is omitted, and parsing such a document leaves the corresponding setter uncalled.
			if(obj.getUpdateIAVSig() != null)
			{
				node2 = new Element(IAV_SIG_XML);
				node2.setText(MappingUtils.fromOnOffFlag(obj.getUpdateIAVSig().booleanValue()));
				node1.addContent(node2);				
			}
			
			node2 = new Element(GAV_ENG_XML);
			node2.setText(MappingUtils.fromOnOffFlag(obj.getUpdateGavEngine()));
			node1.addContent(node2);

			// DLP depends only on the manager flag. HDE and TOR below need both their manager flag
			// and a non-null value.
			if(vpm.getWriteDlpFlag())
			{
				node2 = new Element(DLP_SIG_XML);
				node2.setText(MappingUtils.fromOnOffFlag(obj.getUpdateDlpSig()));
				node1.addContent(node2);
			}

			if(obj.getUpdateBotnetDetectionSites() != null)
			{
				node2 = new Element(BOTNET_SIG_XML);
				node2.setText(MappingUtils.fromOnOffFlag(obj.getUpdateBotnetDetectionSites().booleanValue()));
				node1.addContent(node2);
			}
			
			if(obj.getUpdateGeolocation() != null)
			{
				node2 = new Element(GEO_XML);
				node2.setText(MappingUtils.fromOnOffFlag(obj.getUpdateGeolocation().booleanValue()));
				node1.addContent(node2);
			}

			if(vpm.getWriteHDESigUpdateFlag() && (obj.getUpdateHdeSig() != null))
			{
				node2 = new Element(HDE_SIG_XML);
				node2.setText(MappingUtils.fromOnOffFlag(obj.getUpdateHdeSig().booleanValue()));
				node1.addContent(node2);
			}

			if(vpm.getWriteTorBlockingFlag() && (obj.getUpdateTorBlocking() != null))
			{
				node2 = new Element(TOR_XML);
				node2.setText(MappingUtils.fromOnOffFlag(obj.getUpdateTorBlocking().booleanValue()));
				node1.addContent(node2);
			}
			
			// The proxy elements are appended directly under signature-update as siblings of
			// services. This is the same place parseSignatureUpdates reads them from, so a written
			// document parses back with its proxy settings.
			node1 = new Element(PROXY_ACCESS_XML);
			node1.setText(MappingUtils.fromOnOffFlag(obj.getProxyAccess()));
			file.addContent(node1);

			node2 = new Element(PROXY_SERVER_ADDRESS_XML);
			node2.setText(obj.getProxyServerAddr());
			file.addContent(node2);

			// The port is written as decimal text so the reader's integer conversion can restore
			// it.
			node1 = new Element(PROXY_PORT_XML);
			node1.setText(String.valueOf(obj.getProxyPort()));
			file.addContent(node1);

			node2 = new Element(PROXY_AUTH_XML);
			node2.setText(obj.getProxyAuth());
			file.addContent(node2);

			node1 = new Element(PROXY_USER_NAME_XML);
			node1.setText(obj.getProxyUserName());
			file.addContent(node1);

			node2 = new Element(PROXY_USER_DOMAIN_XML);
			node2.setText(obj.getProxyUserDomain());
			file.addContent(node2);

			node1 = new Element(PROXY_PASSWORD_XML);
			node1.setText(obj.getProxyPassword());
			file.addContent(node1);
		}
		catch(Throwable t)
		{
			// Errors while building elements are logged. Any children already appended to root
			// stay in place, so the output can be a partially written signature-update element.
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

}
