/*
 * Reads and writes the signature-update settings of the configuration tree. parseSignatureUpdates
 * accepts either a flat "signature-update" element under the root or a "signature-update-list"
 * whose entries are told apart by a numeric "type" child and merged into one object. Outside the
 * non-root case, which gives null, its array holds the one SignatureUpdateObj it creates with
 * defaults before reading any field. xmlSignatureUpdates writes only the flat layout, so a tree
 * read in list form is saved in flat form.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SignatureUpdateObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class SignatureUpdate
{
    static Logger   logger               = Logger.getLogger(SignatureUpdate.class);

    public static final String SIGNATURE_UPDATE_LIST_XML = "signature-update-list";
    public static final String SIGNATURE_UPDATE_XML   = "signature-update";

    public static final String AUTO_ITVL_XML = "auto-interval";
    public static final String SERVICES_XML = "services";
    /**
     * Child names used inside the "services" element for the per-feature update flags.
     */
    public static final String IPS_SIG_XML = "IPS";
    public static final String GAV_SIG_XML = "GAV";
    public static final String GAV_ENG_XML = "Engine";
    public static final String DLP_SIG_XML = "DLP";
    public static final String TYPE_XML = "type";
    public static final String AUTH_ENABLED_XML = "auth-enabled";
    public static final String USER_XML = "user";
    public static final String PASSWORD_XML = "password";
    public static final String AUTO_ENABLED_XML = "auto-enabled";
    public static final String AUTO_RETRY_XML = "auto-retry";
    public static final String SERV_URL_XML = "server-url";
    public static final String PROXY_ACCESS_XML = "proxy-access";
    public static final String PROXY_SERVER_ADDRESS_XML = "proxy-server-address";
    public static final String PROXY_PORT_XML = "proxy-port";
    public static final String PROXY_AUTH_XML = "proxy-auth";
    public static final String PROXY_USER_NAME_XML = "proxy-user-name";
    public static final String PROXY_USER_DOMAIN_XML = "proxy-user-domain";
    public static final String PROXY_PASSWORD_XML = "proxy-password";

    /**
     * Returns null when e is not the root. The object is added to the list before it is filled, so
     * after an exception the caller still gets one object holding defaults plus whatever was read
     * before the failure.
     */
    public static SignatureUpdateObj[] parseSignatureUpdates (  Element e  )
    {
        ArrayList             uList   = new ArrayList();
        SignatureUpdateObj    uObj;

        try
        {
           if ( !e.isRootElement () )
           {
              logger.error("parseSignatureUpdates(), top node is not root node");
              return null;
            }

	   Element shaElement = e.getChild(SIGNATURE_UPDATE_LIST_XML);
           // No list element means the flat layout.
           if ( shaElement == null )
		{
		// single signature-update element
		uObj = new SignatureUpdateObj(SIGNATURE_UPDATE_XML);
		uList.add(uObj);

		Element shaodeElement = e.getChild(SIGNATURE_UPDATE_XML);
		// With neither layout present, the array holds only the default object.
		if(shaodeElement == null)
		{
		   logger.warn("Missing Signature Update object, creating a default...");
		}
		else
		{
		    //auto-interval
		    Element ese_jdp50 = shaodeElement.getChild(AUTO_ITVL_XML);
		    // A blank auto-interval is ignored and the default interval kept.
		    if(ese_jdp50!=null && !ese_jdp50.getTextTrim().equals(""))
		    {
		    	int interval = MappingUtils.intValue(AUTO_ITVL_XML, ese_jdp50.getTextTrim());
		        uObj.setAutoItvl(interval);	
		    }


		    //server-url
		    Element serverURL_jdp50 = shaodeElement.getChild(SERV_URL_XML);
		    if(serverURL_jdp50!=null)
		    {
		    	uObj.setSrvUrl(serverURL_jdp50.getTextTrim());
		    }

		    Element services_jdp50 = shaodeElement.getChild(SERVICES_XML);
		    // The proxy fields are direct children of "signature-update", yet they are read only
		    // inside this block. Without a "services" child, all proxy settings keep their
		    // defaults.
		    if(services_jdp50!=null)
		    {
			// IPS Signatures
			ese_jdp50 = services_jdp50.getChild(IPS_SIG_XML);
			if(ese_jdp50!=null)
			   uObj.setUpdateIpsSig(MappingUtils.booleanValue(ese_jdp50.getTextTrim()));

			// GAV Signatures
			ese_jdp50 = services_jdp50.getChild(GAV_SIG_XML);
			if(ese_jdp50!=null)
			    uObj.setUpdateGavSig(MappingUtils.booleanValue(ese_jdp50.getTextTrim()));

			// GAV Engine
			ese_jdp50 = services_jdp50.getChild(GAV_ENG_XML);
			if(ese_jdp50!=null)
			    uObj.setUpdateGavEngine(MappingUtils.booleanValue(ese_jdp50.getTextTrim()));

			// DLP Signatures
			ese_jdp50 = services_jdp50.getChild(DLP_SIG_XML);
			if(ese_jdp50!=null)
			    uObj.setUpdateDlpSig(MappingUtils.booleanValue(ese_jdp50.getTextTrim()));

			//proxy access
			ese_jdp50 = shaodeElement.getChild(PROXY_ACCESS_XML);
			if(ese_jdp50!=null)
			    uObj.setProxyAccess(MappingUtils.booleanValue(ese_jdp50.getTextTrim()));

			//proxy server address
			ese_jdp50 = shaodeElement.getChild(PROXY_SERVER_ADDRESS_XML);
			if(ese_jdp50!=null)
			    uObj.setProxyServerAddr(ese_jdp50.getTextTrim());

			//proxy port
			ese_jdp50 = shaodeElement.getChild(PROXY_PORT_XML);
			if(ese_jdp50!=null)
			    uObj.setProxyPort(MappingUtils.intValue(PROXY_PORT_XML, ese_jdp50.getTextTrim()));

			//proxy authentication type
			ese_jdp50 = shaodeElement.getChild(PROXY_AUTH_XML);
			if(ese_jdp50!=null)
			    uObj.setProxyAuth(ese_jdp50.getTextTrim());

			//proxy user name
			ese_jdp50 = shaodeElement.getChild(PROXY_USER_NAME_XML);
			if(ese_jdp50!=null)
			    uObj.setProxyUserName(ese_jdp50.getTextTrim());

			//proxy user domain
			ese_jdp50 = shaodeElement.getChild(PROXY_USER_DOMAIN_XML);
			if(ese_jdp50!=null)
			    uObj.setProxyUserDomain(ese_jdp50.getTextTrim());

			//proxy password
			ese_jdp50 = shaodeElement.getChild(PROXY_PASSWORD_XML);
			if(ese_jdp50!=null)
			    uObj.setProxyPassword(ese_jdp50.getTextTrim());

		    }

		}


                // The flat layout returns here and never reaches the list handling below.
                return (SignatureUpdateObj[])uList.toArray (new SignatureUpdateObj[0]);
            }

            //build the object from the signature-update-list entries
            uObj = new SignatureUpdateObj(SIGNATURE_UPDATE_XML);
	    uList.add(uObj);

            Element sha = e.getChild(SIGNATURE_UPDATE_LIST_XML);
            List list = sha.getChildren (SIGNATURE_UPDATE_XML);
            Iterator i = list.iterator();

            while ( i.hasNext () )
            {
                Element ese = (Element) i.next ();
                Element type = ese.getChild(TYPE_XML);
                // Entries without a type child are skipped, and type values other than "1", "2"
                // and "3" match no branch and are ignored.
                if(type==null)
                   continue;
                String  typeString = type.getTextTrim();
                // Types "1" and "2" both write the same auto-interval. For example, an IPS entry
                // with 60 followed by a GAV entry with 120 leaves 120.
                if(typeString.equals("1"))   // IPS
                {
                  //auto-interval
                    Element ese_tmp = ese.getChild(AUTO_ITVL_XML);
                    if(ese_tmp!=null && !ese_tmp.getTextTrim().equals(""))
                    {
                    	int interval = MappingUtils.intValue(AUTO_ITVL_XML, ese_tmp.getTextTrim());
                        uObj.setAutoItvl(interval);
                    }

		    //auto-enabled
		    Element ese1 = ese.getChild(AUTO_ENABLED_XML);
		    if(ese1!=null)
		    {
			// List entries map auto-enabled through toOnOffFlag, while the flat layout maps its
			// flags through booleanValue.
			boolean uIpsSig = MappingUtils.toOnOffFlag(ese1.getTextTrim());
			uObj.setUpdateIpsSig(uIpsSig);
		    }

		    //server-url
		    Element servURL = ese.getChild(SERV_URL_XML);
		    if(servURL!=null)
		    {
			// strip the trailing '/ipsservice' part
			String urlString = servURL.getTextTrim();
			// The trailing service path is cut at its last occurrence. "a/b/ipsservice/c" becomes
			// "a/b", and when no "/ipsservice/" is found, "a/b/ipsservice" also becomes "a/b"
			// through the second search.
			int urlPos = urlString.lastIndexOf("/ipsservice/");
			if ( urlPos != -1 )
				urlString = urlString.substring(0, urlPos);
			else
	    		{
				urlPos = urlString.lastIndexOf("/ipsservice");
			    	if ( urlPos != -1 )
	    				urlString = urlString.substring(0, urlPos);
			}

			// A URL that was only the service path is now empty and is not stored, so the default
			// URL stays.
			if(urlString!= null && !urlString.equals(""))
			   uObj.setSrvUrl(urlString);
		    }
                }
                else if(typeString.equals("2"))  // GAV Signature
                {
                  //auto-interval
                    Element ese_tmp = ese.getChild(AUTO_ITVL_XML);
                    if(ese_tmp!=null && !ese_tmp.getTextTrim().equals(""))
                    {
                    	int interval = MappingUtils.intValue(AUTO_ITVL_XML, ese_tmp.getTextTrim());
                        uObj.setAutoItvl(interval);
                    }

		    //auto-enabled
		    Element ese1 = ese.getChild(AUTO_ENABLED_XML);
		    if(ese1!=null)
		    {
		    	boolean uGavSig = MappingUtils.toOnOffFlag(ese1.getTextTrim());
		        uObj.setUpdateGavSig(uGavSig);
		    }
                }
                else if(typeString.equals("3"))   //GAV Engine
                {
		    //auto-enabled
		    Element ese1 = ese.getChild(AUTO_ENABLED_XML);
		    if(ese1!=null)
		    {
		    	boolean uGavEngine = MappingUtils.toOnOffFlag(ese1.getTextTrim());
		   		uObj.setUpdateGavEngine(uGavEngine);
		    }
                }
            }

        }
        catch ( Throwable ex )
        {
           ex.printStackTrace();logger.error ( ex.getMessage (), ex );
        }

        // Also reached after an exception, returning the list built so far.
        SignatureUpdateObj[] saArray = (SignatureUpdateObj[])uList.toArray (new SignatureUpdateObj[0]);
        return saArray;
    }



    /**
     * Writes only signatures[0], or a default object when the array is empty, as a new
     * "signature-update" under the root. An existing one is not removed. The element is attached
     * before it is filled, so an exception leaves a partly written element in the tree. A null
     * array throws before anything is added.
     */
    public static void xmlSignatureUpdates ( Element e, SignatureUpdateObj[] signatures, VPMPropertyManager config )
    {
        try
        {
            if ( !e.isRootElement () )
            {
                logger.error("xmlSignatureUpdates(), top node is not root node");
                return;
            }

	    SignatureUpdateObj aObj = null;
	    // only the first signature update is written
	    if(signatures.length>0)
		  aObj = signatures[0];
	    else
	    {
		  logger.warn("Missing Signature Update object, use default.");
		  aObj = new SignatureUpdateObj(SIGNATURE_UPDATE_XML);
	    }

	    Element shaodeElement = new Element (SIGNATURE_UPDATE_XML);
	    e.addContent ( shaodeElement );
	    shaodeElement.addContent (new Element(AUTO_ITVL_XML).setText(String.valueOf(aObj.getAutoItvl ())) );
	    shaodeElement.addContent (new Element(SERV_URL_XML).setText(aObj.getSrvUrl ()));

	    Element ose = new Element (SERVICES_XML);
	    shaodeElement.addContent (ose);
	    ose.addContent (new Element(IPS_SIG_XML).setText (MappingUtils.fromOnOffFlag (aObj.getUpdateIpsSig())));
	    ose.addContent (new Element(GAV_SIG_XML).setText (MappingUtils.fromOnOffFlag (aObj.getUpdateGavSig())));
	    ose.addContent (new Element(GAV_ENG_XML).setText (MappingUtils.fromOnOffFlag (aObj.getUpdateGavEngine())));
		// The DLP flag is written only when the configuration asks for it, though the parser reads
		// it whenever it is present.
		if(config.getWriteDlpFlag())
			ose.addContent (new Element(DLP_SIG_XML).setText (MappingUtils.fromOnOffFlag (aObj.getUpdateDlpSig())));

	    // The proxy fields go beside "services", which this method always writes, so the parser's
	    // condition on "services" is met on read-back.
	    shaodeElement.addContent(new Element(PROXY_ACCESS_XML).setText(MappingUtils.fromOnOffFlag (aObj.getProxyAccess())));
	    shaodeElement.addContent(new Element(PROXY_SERVER_ADDRESS_XML).setText(aObj.getProxyServerAddr ()));
	    shaodeElement.addContent(new Element(PROXY_PORT_XML).setText(String.valueOf(aObj.getProxyPort())));
	    shaodeElement.addContent(new Element(PROXY_AUTH_XML).setText(aObj.getProxyAuth ()));
	    shaodeElement.addContent(new Element(PROXY_USER_NAME_XML).setText(aObj.getProxyUserName ()));
	    shaodeElement.addContent(new Element(PROXY_USER_DOMAIN_XML).setText(aObj.getProxyUserDomain ()));
	    shaodeElement.addContent(new Element(PROXY_PASSWORD_XML).setText(aObj.getProxyPassword ()));
        }
        catch ( Throwable ex )
        {
           ex.printStackTrace();logger.error ( ex.getMessage (), ex );
        }
    }

}
