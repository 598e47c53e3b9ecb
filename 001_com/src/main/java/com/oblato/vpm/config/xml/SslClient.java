/*
 * Maps the "ssl-client" entries of the configuration tree to SslClientObj and back.
 * parseSSLClients walks the "ssl-client-list", calls parseSSLClient for each entry and drops null
 * results. xmlSslClients appends entries to that list, skipping any client that is neither enabled
 * nor has a user name. The server address is written to either "server-name" or "server-ip"
 * depending on its address type, and the parser sets that type from the tag it finds.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.SslClientObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class SslClient
{
	static Logger	logger			= Logger.getLogger(SslClient.class);

	public static final String SSLCLIENT_LIST_XML	= "ssl-client-list";
	public static final String SSLCLIENT_XML	= "ssl-client";
	public static final String TYPE_XML		= "type";
	public static final String SERVER_IP_XML	= "server-ip";
	public static final String SERVER_NAME_XML = "server-name";
	public static final String PORT_XML 		= "port";
	public static final String ENABLE_XML		= "enabled";
	public static final String USERNAME_XML	= "username";
	public static final String PASSWORD_XML = "password";



	/**
	 * Returns null when e is not the root, and an empty array when there is no list. Otherwise it
	 * returns the clients that parsed to a non-null object, in document order.
	 */
	public static SslClientObj[] parseSSLClients (  Element e  )
	{
		ArrayList objs  = new ArrayList();

		SslClientObj[] objAry  = null;

		try
		{
			if ( !e.isRootElement () )
			{
				logger.error("parseSSLClients(), top node is not root node");
				return null;
			}

			Element sddliste = e.getChild(SSLCLIENT_LIST_XML);
			if ( sddliste == null )
			{
				return new SslClientObj[0];
			}

			List list = sddliste.getChildren (SSLCLIENT_XML);
			Iterator itr = list.iterator();

			while ( itr.hasNext () )
			{
				Element ese = (Element) itr.next ();
				SslClientObj obj = parseSSLClient(   ese );
				if ( obj != null )
					objs.add(obj);
			}
		}
		catch ( Throwable ex )
		{
		   ex.printStackTrace();logger.error ( ex.getMessage (), ex );
		}

		objAry = (SslClientObj[])objs.toArray (new SslClientObj[0]);
		return objAry;
	}


	/**
	 * Returns null for an element with the wrong name or a blank name. It also returns null when
	 * an exception comes before construction, for example a non-numeric property, and the caller
	 * then drops the entry. An exception after construction returns the partly filled client.
	 */
	private static SslClientObj parseSSLClient ( Element e )
	{
		SslClientObj sslClient = null;
		try
		{
			if ( !e.getName ().equals (SSLCLIENT_XML) )
			{
				logger.error("parseSSLClient(), top node is not 'ssl-client' node");
				return null;
			}

			String name	= null;
			String descr = null;
			int property   = 0;

			Element nameE = e.getChild("name");
			if ( nameE != null )
			{
				name = nameE.getTextTrim ();
			}
			if ( name == null || name.equals ("") )
			{
			   logger.error("parseAlias(), no name given");
			   return null;
			}

			Element descrE = e.getChild("description");
			if ( descrE != null )
			{
			   descr = descrE.getTextTrim ();
			}

			Element propertyE =  e.getChild("property");
			if(propertyE!=null)
			{
				property = Integer.parseInt(propertyE.getTextTrim());
			}

			// The same predefined rule as services: any of bits 2, 4 or 8, so property 4 gives
			// true.
			boolean isPredefined = (((property&2)>0) ||
								 ((property&4)>0) ||
								 ((property&8)>0));
			sslClient = new SslClientObj(name, descr, isPredefined);

			sslClient.setProperty(property);


			Element sm = e.getChild (TYPE_XML);
			if ( sm != null )
			{
			   sslClient.setType ( MappingUtils.toSslClientType ( sm.getTextTrim () ) );
			}

			sm = e.getChild (SERVER_IP_XML);
			if ( sm != null )
			{
				sslClient.setServerAddrType ( SslClientObj.AddrType.IP);
				sslClient.setServerAddr(sm.getTextTrim());
			}

			// Read after server-ip, so when both tags are present the host name and HOST type
			// replace the IP values.
			sm = e.getChild (SERVER_NAME_XML);
			if ( sm != null )
			{
				sslClient.setServerAddrType (SslClientObj.AddrType.HOST);
				sslClient.setServerAddr(sm.getTextTrim());
			}

			sm = e.getChild (PORT_XML);
			if ( sm != null )
			{
			    int port = MappingUtils.intValue(PORT_XML, sm.getTextTrim());
			    sslClient.setPort(port);
			}

			sm = e.getChild (ENABLE_XML);
			if ( sm != null )
			{
			   sslClient.setEnabled ( MappingUtils.toOnOffFlag ( sm.getTextTrim () ) );
			}

			sm = e.getChild (USERNAME_XML);
			if ( sm != null )
			{
			   sslClient.setUserName(sm.getTextTrim());
			}

			sm = e.getChild (PASSWORD_XML);
			if ( sm != null )
			{
			   sslClient.setPassword( sm.getTextTrim());
			}

		}
		catch ( Throwable ex )
		{
		   ex.printStackTrace();logger.error ( ex.getMessage (), ex );
		}
		return sslClient;
	}

	/**
	 * Writes nothing, and creates no list, when e is not the root or the array is null or empty.
	 * Otherwise it appends to the existing list, keeping any entries already there.
	 */
	public static void xmlSslClients ( Element e, SslClientObj[] objs )
	{
		try
		{
			if ( !e.isRootElement () )
			{
			   logger.error("xmlSslClients(), top node is not root node");
				return;
			}
			else if ( objs == null || objs.length == 0 )
			{
				return ;
			}

			Element sse = e.getChild(SSLCLIENT_LIST_XML);
			if ( sse == null )
			{
				sse = new Element (SSLCLIENT_LIST_XML);
				e.addContent ( sse );
			}

			Element ose;

			for ( int i=0; i<objs.length; i++ )
			{
				// don't export empty ssl-client objects
				if ( !(objs[i].getEnabled() ||
					(objs[i].getUserName() != null &&
					objs[i].getUserName().length() != 0)) )
				{
					continue;
				}

				// For example, a disabled client with an empty user name is skipped, while a
				// disabled client with a user name is still written.
				ose = new Element (SSLCLIENT_XML);
				sse.addContent ( ose );

				ose.addContent ( new Element(TYPE_XML).setText(MappingUtils.fromSslClientType ( objs[i].getType())) );
				ose.addContent ( new Element("name").setText(objs[i].getName ()) );
				ose.addContent ( new Element("description").setText(objs[i].getDescr ()) );
				ose.addContent ( new Element("property").setText(objs[i].getProperty()+"") );

				Element oose;
				// HOST writes "server-name" and any other address type writes "server-ip",
				// matching the tags the parser uses to set the type.
				if(objs[i].getServerAddrType().equals(SslClientObj.AddrType.HOST))
				{
					oose = new Element(SERVER_NAME_XML);
				}
				else
				{
					oose = new Element(SERVER_IP_XML);
				}
				oose.setText(objs[i].getServerAddr());
				ose.addContent ( oose);

				oose = new Element(PORT_XML);
				oose.setText(String.valueOf(objs[i].getPort()));
				ose.addContent( oose);

				oose = new Element(ENABLE_XML);
				oose.setText(MappingUtils.fromOnOffFlag ( objs[i].getEnabled()));
				ose.addContent( oose);

				oose = new Element (USERNAME_XML);
				oose.setText(objs[i].getUserName());
				ose.addContent ( oose );

				oose = new Element (PASSWORD_XML);
				oose.setText(objs[i].getPassword());
				ose.addContent ( oose );
			}
		}
		catch ( Throwable ex )
		{
			ex.printStackTrace();logger.error ( ex.getMessage (), ex );
		}
	}

}
