/*
 * Converts service definitions between a JDOM configuration tree and ServiceObj arrays, in both
 * directions. parseServices reads each "service" element under the root's "service-list" into a
 * ServiceObj and hands each "member" under its "service-item" to parseServiceSetting. xmlServices
 * does the reverse, appending one "service" element per ServiceObj and handing each setting to
 * xmlServiceSetting. Both public methods need the document root, and both log failures rather than
 * throwing. The tag constants are shared by reading and writing, so one vocabulary governs both
 * directions.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Service
{
    /**
     * Shared by all four methods; each caught Throwable is logged here and also printed to
     * standard error.
     */
    static Logger   logger               = Logger.getLogger(Service.class);

    /**
     * These names fix both the tags accepted on input and the tags produced on output, so changing
     * one changes both directions.
     */
    public static final String SERVICE_LIST_XML   = "service-list";
    public static final String SERVICE_XML  = "service";
    public static final String PROXY_TYPE_XML = "proxy-type";
    public static final String IDLE_TIMEOUT_XML = "idle-timeout";
    public static final String MEMBER_XML = "member";

    /**
     * "service-item" wraps the list of "member" elements; the constants after it name the children
     * of a single member.
     */
    public static final String MEMB_LIST_XML = "service-item";
    public static final String MEMB_PROTOCOL_XML = "protocol";
    public static final String MEMB_SERV_PORT_XML = "server-port";
    public static final String MEMB_START_SERV_PORT_XML = "start-server-port";
    public static final String MEMB_END_SERV_PORT_XML = "end-server-port";
    public static final String MEMB_ICMP_TYPE_XML = "icmp-type";
    public static final String MEMB_ICMP_CODE_XML = "icmp-code";
    public static final String MEMB_SERVICE_XML = "service-group-name";


    /**
     * Returns null when e is not the document root, and an empty array when there is no
     * "service-list". Otherwise it returns one ServiceObj per named "service" element, in document
     * order. An exception ends the loop but keeps the services already added, so a bad third entry
     * yields only the first two.
     */
    public static ServiceObj[] parseServices (  Element e  )
    {
        ArrayList             sList   = new ArrayList();

        ServiceObj[]          sArray  = null;
        // Declared outside the loop but reassigned for every service, so no value carries over
        // from the previous entry.
        boolean               isPredefined  = false;
        ServiceObj            servObj;
        try
        {
           if ( !e.isRootElement () )
           {
              logger.error("parseServices(), top node is not root node");
              return null;
            }
           
            Element sListE = e.getChild(SERVICE_LIST_XML);
            if ( sListE == null )
            {
                return new ServiceObj[0];
            }

            List list = sListE.getChildren (SERVICE_XML);
            Iterator i = list.iterator();

            while ( i.hasNext () )
            {
                String                sName   = null;
                String                sDescr  = null;
                int                   sProperty     = 0;
                Element ese = (Element) i.next ();
                Element sln = ese.getChild("name");
                if ( sln != null )
                {
                    sName = sln.getTextTrim ();
                }

                // A service with a missing or blank name is logged and skipped, so the result can
                // be shorter than the number of "service" elements.
                if ( sName == null || sName.equals ("") )
                {
                    logger.error("parseServices(), no name info");
                    continue;
                }

                Element sla = ese.getChild("description");
                if ( sla != null )
                {
                    sDescr    = sla.getTextTrim ();
                }
                
                Element prop = ese.getChild("property");
                if(prop!=null)
                {
                	// Non-numeric text makes parseInt throw, and the outer catch then ends parsing
                	// of this and all later services.
                	sProperty = Integer.parseInt(prop.getTextTrim());
                }

                // Any of bits 2, 4 or 8 marks the service predefined. For example, property 6
                // (binary 110) gives true, while property 1 or 16 gives false.
                isPredefined = (((sProperty&2)>0) ||
    					 ((sProperty&4)>0) ||
    					 ((sProperty&8)>0));

                servObj = new ServiceObj(sName,sDescr,isPredefined);
                // The whole property value is kept as well, so other bits survive a read followed
                // by a write.
                servObj.setProperty(sProperty);

                sla = ese.getChild(PROXY_TYPE_XML);
                if ( sla != null )
                {
                    servObj.setProxyType(sla.getTextTrim());
                }

                sla = ese.getChild(IDLE_TIMEOUT_XML);
                if ( sla != null )
                {
                	int idleTimeout = MappingUtils.intValue(IDLE_TIMEOUT_XML, sla.getTextTrim());
                    servObj.setIdleTimeout(idleTimeout);
                }

                sla = ese.getChild(MEMB_LIST_XML);
                if ( sla != null )
                {
                    List servMemberList = sla.getChildren (MEMBER_XML);
                    Iterator iter = servMemberList.iterator();
                    
                    while ( iter.hasNext () )
                    {
                        Element memb = (Element) iter.next ();
                        ServiceSettingObj        servsetting = parseServiceSetting ( memb );

                        // parseServiceSetting returns null only for an element not named "member".
                        // A setting whose parsing threw is still returned, partly filled, and is
                        // added.
                        if ( servsetting == null )
                        {
                            continue;
                        }
                        servObj.addSettingObj (servsetting);
                    }
                }
                // A service is added only after all its members are parsed; an exception while
                // parsing them drops this service and stops the loop.
                sList.add  (servObj);
            }

        }
        catch ( Throwable ex )
        {
           ex.printStackTrace();logger.error ( ex.getMessage (), ex );
        }

        // Reached after an exception too, so the caller gets the partial list rather than null.
        sArray = (ServiceObj[])sList.toArray (new ServiceObj[0]);
        return sArray;
    }

    /**
     * Builds a ServiceSettingObj from the optional children of a "member" element; an absent child
     * leaves that field at the object's default. Returns null only when the element is not named
     * "member". On an exception the partly filled object is still returned, with the fields after
     * the failing one left at their defaults.
     */
    private static ServiceSettingObj parseServiceSetting ( Element e )
    {
        ServiceSettingObj newSO = new ServiceSettingObj();
        String        Protocol=null;
        try
        {
          if ( !e.getName ().equals (MEMBER_XML) )
           {
              logger.error("parseServiceSetting(), top node is not 'member' node");
              return null;
           }
            Element ese = e.getChild("type");
            if(ese!=null)
            {
            	newSO.setType(MappingUtils.toServiceSettingType(ese.getTextTrim()));
            }

            ese = e.getChild(MEMB_PROTOCOL_XML);
            if ( ese != null )
            {
                // When the mapped name is "IP", the same raw text is also parsed as an integer
                // protocol number. If that text is not numeric, parseInt throws and the remaining
                // children are not read.
                Protocol = MappingUtils.toProtocol(ese.getTextTrim());
                newSO.setProtocol(Protocol);
                if (Protocol.equals("IP"))
                	newSO.setProtocolNmbr(Integer.parseInt(ese.getTextTrim()));
            }
            ese = e.getChild(MEMB_SERV_PORT_XML);
            if ( ese != null )
            {
            	int serverPort = MappingUtils.intValue(MEMB_SERV_PORT_XML, ese.getTextTrim());
                newSO.setServerPort( serverPort);
            }
            // Start and end are read independently, so either bound may be set without the other.
            ese = e.getChild(MEMB_START_SERV_PORT_XML);
            if ( ese != null )
            {
            	int start = MappingUtils.intValue(MEMB_START_SERV_PORT_XML, ese.getTextTrim());
                newSO.setRangeServerPortStart(start);
            }
            ese = e.getChild(MEMB_END_SERV_PORT_XML);
            if ( ese != null )
            {
            	int end = MappingUtils.intValue(MEMB_END_SERV_PORT_XML, ese.getTextTrim());
                newSO.setRangeServerPortEnd(end);
            }
            ese = e.getChild(MEMB_ICMP_TYPE_XML);
            if ( ese != null )
            {
            	int value = MappingUtils.intValue(MEMB_ICMP_TYPE_XML, ese.getTextTrim());
                newSO.setICMPType(value);
            }
            ese = e.getChild(MEMB_ICMP_CODE_XML);
            if ( ese != null )
            {
            	int value = MappingUtils.intValue(MEMB_ICMP_CODE_XML, ese.getTextTrim());
                newSO.setICMPCode(value);
            }
            ese = e.getChild(MEMB_SERVICE_XML);
            if ( ese != null )
            {
                newSO.setService(ese.getTextTrim());
            }
        }
        catch ( Throwable ex )
        {
           ex.printStackTrace();logger.error ( ex.getMessage (), ex );
        }
        return newSO;
    }

    /**
     * Appends each ServiceObj as a "service" element under the root's "service-list", creating the
     * list when absent. Existing children of the list are kept, so calling this twice on one tree
     * writes every service twice. If e is not the root, it only logs and writes nothing.
     */
    public static void xmlServices ( Element e, ServiceObj[] serviceObjs )
    {
        try
        {
            if ( !e.isRootElement () )
            {
                logger.error("addElementServices(), top node is not root node");
                return;
            }

            Element sListE = e.getChild(SERVICE_LIST_XML);
            if ( sListE == null )
            {
                sListE = new Element (SERVICE_LIST_XML);
                e.addContent ( sListE );
            }

            // A null serviceObjs array throws here; the outer catch logs it and nothing is
            // written.
            for ( int i=0; i<serviceObjs.length; i++ )
            {
              try
              {
                Element ese   = new Element (SERVICE_XML);
                // The service element is attached only after it is filled. An exception skips
                // that service and leaves no partly written service in the document.
                
                ese.addContent ( new Element("name").setText(serviceObjs[i].getName ()) );
                ese.addContent ( new Element("description").setText(serviceObjs[i].getDescr ()) );
                ese.addContent ( new Element("property").setText(String.valueOf(serviceObjs[i].getProperty ())) );
                ese.addContent ( new Element(PROXY_TYPE_XML).setText(serviceObjs[i].getProxyType ()) );


                // The setting list is written before idle-timeout, but the parser looks children
                // up by name, so this order does not matter when reading back.
                Element servLe = new Element (MEMB_LIST_XML);
                ese.addContent (servLe);

                ServiceSettingObj[] objAry = serviceObjs[i].getSettingObjs();
                // Null entries in the settings array are ignored by xmlServiceSetting.
                for(int j=0; j < objAry.length; j++)
                {
                    xmlServiceSetting (servLe, objAry[j]);
                }
                ese.addContent ( new Element(IDLE_TIMEOUT_XML).setText(String.valueOf(serviceObjs[i].getIdleTimeout ())) );
                sListE.addContent ( ese );
              }
              catch ( Throwable ex )
              {
                 ex.printStackTrace();logger.error ( ex.getMessage (), ex );
              }
            }
        }
        catch ( Throwable ex )
        {
           ex.printStackTrace();logger.error ( ex.getMessage (), ex );
        }
    }


    /**
     * Writes one "member" element under se: a type child, then fields chosen by the type string,
     * namely protocol and port or ICMP values, a port range, or a group name. A type other than
     * the three checked gets only its type child. The member is attached to se last, so an
     * exception leaves se unchanged.
     */
    private static void xmlServiceSetting (Element se, ServiceSettingObj servicesetting)
    {
        try
        {
            if ( servicesetting == null )
            {
                return;
            }

            Element setE = new Element (MEMBER_XML);
            String          type = servicesetting.getType();

            setE.addContent(new Element("type").setText(MappingUtils.fromServiceSettingType(type)));

            if(type.equals("Single Service"))
            {
               String protocol = servicesetting.getProtocol();
               if(protocol==null)
               {
                  logger.error("Protocol is null for service "+servicesetting.getService());
               }
	       setE.addContent(new Element(MEMB_PROTOCOL_XML).setText(MappingUtils.fromProtocol(servicesetting, protocol)));

               // TCP and UDP get a server-port and ICMP gets type and code. Any other protocol,
               // for example "IP", still gets a server-port fixed at "0".
               if(protocol.equals("TCP") || protocol.equals("UDP"))
               {
                  setE.addContent(new Element(MEMB_SERV_PORT_XML).setText(String.valueOf(servicesetting.getServerPort())));
               }
               else if(protocol.equals("ICMP"))
               {
                  setE.addContent(new Element(MEMB_ICMP_TYPE_XML).setText(String.valueOf(servicesetting.getICMPType())));
                  setE.addContent(new Element(MEMB_ICMP_CODE_XML).setText(String.valueOf(servicesetting.getICMPCode())));
               }
               else
               {
                  setE.addContent(new Element(MEMB_SERV_PORT_XML).setText("0"));
               }
            }
            else if(type.equals("Service Range"))
            {
                String protocol = servicesetting.getProtocol();
  	        setE.addContent(new Element(MEMB_PROTOCOL_XML).setText(MappingUtils.fromProtocol(servicesetting, protocol)));

		// In a range, only TCP and UDP get start and end ports; other protocols leave the member
		// with just type and protocol.
		if(protocol.equals("TCP") || protocol.equals("UDP"))
                {
                    setE.addContent(new Element(MEMB_START_SERV_PORT_XML).setText(String.valueOf(servicesetting.getRangeServerPortStart())));
                    setE.addContent(new Element(MEMB_END_SERV_PORT_XML).setText(String.valueOf(servicesetting.getRangeServerPortEnd())));
		}
            }
            else if(type.equals("Service Group"))
            {
               setE.addContent(new Element(MEMB_SERVICE_XML).setText(servicesetting.getService()));
            }

            se.addContent (setE);
        }
        catch ( Throwable ex )
        {
           ex.printStackTrace();logger.error ( ex.getMessage (), ex );
        }
        return;
    }
}
