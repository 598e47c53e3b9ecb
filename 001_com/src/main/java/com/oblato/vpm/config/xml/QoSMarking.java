/*
 * Reads and writes the qos-marking section of a JDOM configuration as a single QoSMarkingObj. Both
 * directions choose which value tags to handle by the same checks in the same order. Marking
 * values and the proxy audio, video and data values exist only when the marking method is 1. They
 * sit under dscp-value when the marking field is 1 and under precedence-value when it is 2. The
 * priority value exists only when the priority method is 1. Both methods catch any Throwable and
 * log it.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.QoSMarkingObj;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class QoSMarking
{
	static Logger logger = Logger.getLogger(QoSMarking.class);
	
	public static final String QOS_MARKING_XML = "qos-marking";
	public static final String MARKING_FIELD_XML = "marking-field";
	public static final String MARKING_METHOD_XML = "marking-method";
	public static final String MARKING_TYPE_XML = "marking-type";
	public static final String DSCP_VALUE_XML = "dscp-value";
	public static final String PRECEDENCE_VALUE_XML = "precedence-value";
	public static final String MARKING_VALUE_XML = "marking-value";
	public static final String PRIORITY_METHOD_XML = "priority-method";
	public static final String PRIORITY_VALUE_XML = "priority";
	public static final String PROXY_MARKING_XML = "proxy-marking";
	public static final String AUDIO_XML = "audio";
	public static final String VIDEO_XML = "video";
	public static final String DATA_XML = "data";
	
	public QoSMarking()
	{
	}
		
	/**
	 * Always returns a non-null object: when the section is missing it comes back as newly
	 * constructed, and when parsing fails part way it keeps every value set before the failure.
	 */
	public static QoSMarkingObj parseQoSMarking(Element config)
	{
        QoSMarkingObj qosMarker = new QoSMarkingObj();
		try {						
			Element qosMarker_e=config.getChild(QOS_MARKING_XML); 
			if (qosMarker_e==null) {
				//no qos marking section
                return qosMarker;
			}				
					
		    Element x=qosMarker_e.getChild(MARKING_FIELD_XML);
		    if (x!=null)
		    	qosMarker.setMarkingField(Integer.parseInt(x.getTextTrim()));
			
			// marking-method is a wrapper element; its marking-type child holds the method number,
			// and the marking value is also a child of this wrapper rather than of qos-marking.
			Element marking_e=qosMarker_e.getChild(MARKING_METHOD_XML);
		    x=marking_e.getChild(MARKING_TYPE_XML);
		    if (x!=null)
		    	qosMarker.setMarkingMethod(Integer.parseInt(x.getTextTrim()));
		    
		    // The marking field has to be read before this branch because it picks the tag: with
		    // method 1, field 1 reads dscp-value, field 2 reads precedence-value, and any other
		    // field leaves the marking value unset.
		    if (qosMarker.getMarkingMethod() == 1)
		    {
		    	//marking field 1 is DSCP, 2 is precedence
		    	if (qosMarker.getMarkingField() == 1)
		    	{
		    		x=marking_e.getChild(DSCP_VALUE_XML);
				    if (x!=null)
				    	qosMarker.setMarkingValue(Integer.parseInt(x.getTextTrim()));
		    	}
		    	else if (qosMarker.getMarkingField() == 2)
		    	{
		    		x=marking_e.getChild(PRECEDENCE_VALUE_XML);
				    if (x!=null)
				    	qosMarker.setMarkingValue(Integer.parseInt(x.getTextTrim()));
		    	}
		    }
		    
		    x=qosMarker_e.getChild(PRIORITY_METHOD_XML);
		    if (x!=null)
			    qosMarker.setPriorityMethod(Integer.parseInt(x.getTextTrim())); 
		    
		    // A priority element is ignored unless priority-method is 1.
		    if (qosMarker.getPriorityMethod() == 1)
		    {
		    	x=qosMarker_e.getChild(PRIORITY_VALUE_XML);
		    	if (x!=null)
			        qosMarker.setPriorityValue(Integer.parseInt(x.getTextTrim())); 
		    }
			
			// Audio, video and data are each optional and are read with the same field-dependent
			// tag as the marking value; under any method other than 1, a proxy-marking section is
			// skipped entirely.
			Element proxyQos_e=qosMarker_e.getChild(PROXY_MARKING_XML);
			if (proxyQos_e!=null) {				
				Element audio=proxyQos_e.getChild(AUDIO_XML);
				Element video=proxyQos_e.getChild(VIDEO_XML);
				Element data=proxyQos_e.getChild(DATA_XML);
				if (qosMarker.getMarkingMethod() == 1)
			    {
			    	if (qosMarker.getMarkingField() == 1)
			    	{
			    		if (audio!=null) {
				    		x=audio.getChild(DSCP_VALUE_XML);
						    if (x!=null)
						    	qosMarker.setAudioPriorityValue(Integer.parseInt(x.getTextTrim()));
			    		}		    				    				    		
			    		if (video!=null) {
				    		x=video.getChild(DSCP_VALUE_XML);
						    if (x!=null)
						    	qosMarker.setVideoPriorityValue(Integer.parseInt(x.getTextTrim()));
			    		}		    				    				    		
			    		if (data!=null) {
				    		x=data.getChild(DSCP_VALUE_XML);
						    if (x!=null)
						    	qosMarker.setDataPriorityValue(Integer.parseInt(x.getTextTrim()));
			    		}		    				    				    		
			    	}
			    	else if (qosMarker.getMarkingField() == 2)
			    	{
			    		if (audio!=null) {
				    		x=audio.getChild(PRECEDENCE_VALUE_XML);
						    if (x!=null)
						    	qosMarker.setAudioPriorityValue(Integer.parseInt(x.getTextTrim()));
			    		}		    				    				    		
			    		if (video!=null) {
				    		x=video.getChild(PRECEDENCE_VALUE_XML);
						    if (x!=null)
						    	qosMarker.setVideoPriorityValue(Integer.parseInt(x.getTextTrim()));
			    		}		    				    				    		
			    		if (data!=null) {
				    		x=data.getChild(PRECEDENCE_VALUE_XML);
						    if (x!=null)
						    	qosMarker.setDataPriorityValue(Integer.parseInt(x.getTextTrim()));
			    		}		    				    				    		
			    	}
			    }				
			}
												
        } catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
        return qosMarker;
	}
	
	/**
	 * Appends a fresh qos-marking element without checking for an existing one or for the root, so
	 * two calls leave two sections; a null object writes nothing.
	 */
	public static void xmlQoSMarking(Element config,  QoSMarkingObj qosMarker)
	{
		try
		{			
			
			if (qosMarker == null)
				return;

			Element xmlQosMarker=new Element(QOS_MARKING_XML);
			config.addContent(xmlQosMarker);
			// Unlike the parser's optional reads, the field, the method type and the priority
			// method are always written, so parsing this output sets all three.
			xmlQosMarker.addContent(new Element(MARKING_FIELD_XML).setText(String.valueOf(qosMarker.getMarkingField())));
			Element xmlMarking=new Element(MARKING_METHOD_XML);
			xmlQosMarker.addContent(xmlMarking);
			xmlMarking.addContent((new Element(MARKING_TYPE_XML).setText(String.valueOf(qosMarker.getMarkingMethod()))));
			if (qosMarker.getMarkingMethod() == 1)
			{
		    	if (qosMarker.getMarkingField() == 1)
		    	{
		    		xmlMarking.addContent((new Element(DSCP_VALUE_XML).setText(String.valueOf(qosMarker.getMarkingValue()))));
		    	}
		    	else if (qosMarker.getMarkingField() == 2)
		    	{
		    		xmlMarking.addContent((new Element(PRECEDENCE_VALUE_XML).setText(String.valueOf(qosMarker.getMarkingValue()))));
		    	}
		    }
			xmlQosMarker.addContent((new Element(PRIORITY_METHOD_XML).setText(String.valueOf(qosMarker.getPriorityMethod()))));
			if (qosMarker.getPriorityMethod() == 1)
			{
				xmlQosMarker.addContent((new Element(PRIORITY_VALUE_XML).setText(String.valueOf(qosMarker.getPriorityValue()))));
			}
			
			// The proxy section is written only when proxy marking is on and the method is 1,
			// which matches the only case in which the parser reads it.
			if (qosMarker.getProxyMarking() && (qosMarker.getMarkingMethod() == 1))
			{
				Element xmlProxyMarker=new Element(PROXY_MARKING_XML);
				xmlQosMarker.addContent(xmlProxyMarker);
				Element xmlAudio=new Element(AUDIO_XML);
				xmlProxyMarker.addContent(xmlAudio);
				Element xmlVideo=new Element(VIDEO_XML);
				xmlProxyMarker.addContent(xmlVideo);
				Element xmlData=new Element(DATA_XML);
				xmlProxyMarker.addContent(xmlData);
				if (qosMarker.getMarkingField() == 1)
				{
		    		xmlAudio.addContent((new Element(DSCP_VALUE_XML).setText(String.valueOf(qosMarker.getAudioPriorityValue()))));
				    xmlVideo.addContent((new Element(DSCP_VALUE_XML).setText(String.valueOf(qosMarker.getVideoPriorityValue()))));
				    xmlData.addContent((new Element(DSCP_VALUE_XML).setText(String.valueOf(qosMarker.getDataPriorityValue()))));				    
		    	}
		    	else if (qosMarker.getMarkingField() == 2)
		    	{
		    		xmlAudio.addContent((new Element(PRECEDENCE_VALUE_XML).setText(String.valueOf(qosMarker.getAudioPriorityValue()))));
				    xmlVideo.addContent((new Element(PRECEDENCE_VALUE_XML).setText(String.valueOf(qosMarker.getVideoPriorityValue()))));
				    xmlData.addContent((new Element(PRECEDENCE_VALUE_XML).setText(String.valueOf(qosMarker.getDataPriorityValue()))));				    
			    }
				else if  (qosMarker.getMarkingField()==0) {
					   xmlAudio.addContent((new Element(PRECEDENCE_VALUE_XML).setText(String.valueOf(0))));			      
					   xmlVideo.addContent((new Element(PRECEDENCE_VALUE_XML).setText(String.valueOf(0))));
					   xmlData.addContent((new Element(PRECEDENCE_VALUE_XML).setText(String.valueOf(0))));					  
			    }
			}		

		} catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}	
	}
}
