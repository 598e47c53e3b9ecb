/*
 * Converts between the qos-list section of a JDOM configuration document and arrays of QoSObj:
 * parseQoSes builds one object per qos child, and xmlQoSes writes objects back under the same
 * element names, so the shared tag constants keep the two directions in step. Both methods require
 * the given element to be the document root, and both catch any Throwable and log it through the
 * class logger.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.QoSObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class QoS
{
	static Logger logger = Logger.getLogger(QoS.class);
	
	public static final String QOS_LIST_XML = "qos-list";
	
    public static final String QOS_XML = "qos";
    public static final String PRIORITY_XML = "priority";
    public static final String BANDWIDTH_XML = "bandwidth";
    public static final String CONNECTION_RATE_XML = "connection-rate";
    public static final String ALARM_XML = "alarm";
		
	public QoS()
	{
	}
		
	/**
	 * Returns null when the element is not the root and an empty array when there is no qos-list;
	 * otherwise returns one object per qos entry, logging and skipping any entry without a
	 * non-empty name.
	 */
	@SuppressWarnings("unchecked")
	public static QoSObj[] parseQoSes(Element config)
	{
		ArrayList<QoSObj> result=new ArrayList<QoSObj>();
			
		try {			
			if (!config.isRootElement())
			{
				logger.error("parseQoSes(), top node is not root node");
				return null;
			}
					
			Element qosList=config.getChild(QOS_LIST_XML);
			if (qosList==null) {
				//no qos objects
				return new QoSObj[0];
			}
					
			List<Element> qoses=qosList.getChildren(QOS_XML);
			
		    for (Iterator<Element> i=qoses.iterator(); i.hasNext();)
		    { 
		    	Element e=i.next();  
		    	
		    	String name=null;
		    	String desc="";
		    	int property=0;
		    	int varupdating=0;

		    			    	
		    	Element x=e.getChild("name"); 
		    	if (x!=null)
		    		name=x.getTextTrim(); 
		    	if (name==null || name.equals(""))
		    	{
		    		logger.error("parseQoSes(), no name info");
		    		continue;
		    	}
		    	
		    	x=e.getChild("description");
		    	if (x!=null)
		    	   desc=x.getTextTrim();	    
		    	
		    	x=e.getChild("property");
		    	// A non-numeric property throws here and ends the whole loop in the catch below,
		    	// so entries after this one are not read.
		    	if (x!=null)
		    		property=Integer.parseInt(x.getTextTrim());		    	
		    		
		    	//set when any of the property bits 2, 4 or 8 is on
				boolean flagged=((property&2)>0) || ((property&4)>0) || ((property&8)>0);

				// For example, property 6 gives 6&2=2, so flagged is true; property 1 sets none of
				// those bits, so it is false.
				QoSObj qos=new QoSObj(name, desc, flagged);
				qos.setProperty(property);
				// The object is added before its optional fields are read, so if reading any field
				// below throws, the returned array still holds this entry with only name,
				// description and property set.
				result.add(qos);
				
				x=e.getChild(PRIORITY_XML);
				if (x!=null)
					qos.setPriority(MappingUtils.toQoSPriority(x.getTextTrim())); 
				
				x=e.getChild(BANDWIDTH_XML);
				if (x!=null)
					qos.setBandwidth(MappingUtils.intValue(BANDWIDTH_XML, x.getTextTrim())); 
				
				x=e.getChild(CONNECTION_RATE_XML);
				if (x!=null)
					qos.setConnectionRate(MappingUtils.intValue(CONNECTION_RATE_XML, x.getTextTrim())); 
				
				x=e.getChild(ALARM_XML);
				if (x!=null)
					qos.setAlarm(x.getTextTrim()); 
		      
		    }
		   
		} catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
		
		// After a caught failure this still returns the entries collected so far rather than null.
		return result.toArray(new QoSObj[0]);
	}

	/**
	 * Appends to an existing qos-list instead of replacing it, so a document that already holds
	 * entries gains more; every field except alarm is always written.
	 */
	public static void xmlQoSes(Element config,  QoSObj[] qoses)
	{
		try
		{
			if (!config.isRootElement())
			{
				logger.error("xmlQoSes(), top node is not root node");
				return;
			}
						
			Element qosList=config.getChild(QOS_LIST_XML);
			if (qosList==null) {
				qosList=new Element(QOS_LIST_XML);
				config.addContent(qosList);
			}
				
			for (int i=0;i<qoses.length;i++)
			{
				Element xmlQos=new Element(QOS_XML);
				qosList.addContent(xmlQos);
				
				xmlQos.addContent(new Element("name").setText(qoses[i].getName()));
				xmlQos.addContent(new Element("description").setText(qoses[i].getDescr()));
				xmlQos.addContent(new Element("property").setText(String.valueOf(qoses[i].getProperty())));
				xmlQos.addContent(new Element(PRIORITY_XML).setText(MappingUtils.fromQoSPriority(qoses[i].getPriority())));
				xmlQos.addContent(new Element(BANDWIDTH_XML).setText(String.valueOf(qoses[i].getBandwidth())));
				xmlQos.addContent(new Element(CONNECTION_RATE_XML).setText(String.valueOf(qoses[i].getConnectionRate())));
				//write alarm element only when set
				String alarm=qoses[i].getAlarm();				
				if (alarm!=null && !alarm.trim().equals(""))
				     xmlQos.addContent(new Element(ALARM_XML).setText(alarm.trim()));
			}

		} catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}	
	}
}
