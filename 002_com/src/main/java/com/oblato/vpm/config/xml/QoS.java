/*
 * Converts between the qos-list element under the document root and an array of QoSObj. parseQoSes
 * reads each qos child, skips entries without a name, derives the enabled flag from property bits
 * and fills optional priority, bandwidth, connection-rate and alarm values through MappingUtils.
 * xmlQoSes writes the same fields back. It always emits property, priority, bandwidth and
 * connection rate, and writes alarm only when it is not blank. Both methods catch and log any
 * Throwable instead of throwing.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.QoSObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This class represent QoS element 
 */

public class QoS
{
	static Logger logger = Logger.getLogger (QoS.class);
	public static final String QOS_LIST_XML = "qos-list";
	public static final String QOS_XML = "qos";
	public static final String PRIORITY_XML = "priority";
	public static final String BANDWIDTH_XML = "bandwidth";
	public static final String CONNECTION_RATE_XML = "connection-rate";
	public static final String ALARM_XML = "alarm";


	// parse the VPM XML for qos-list element
	public static QoSObj[] parseQoSes (Element rootElem)
	{
		// Entries collect here one by one. If anything throws mid-loop, those already added are
		// still returned at the end, so bad input shortens the list instead of failing the call.
		List qoses = new ArrayList ();

		try {
			if (! rootElem.isRootElement ()) {
				logger.error ("parseQoSes(), top node is not root node");
				return null;
			}

			Element qosListElem =  rootElem.getChild (QOS_LIST_XML);
			// A missing qos-list gives an empty array, whereas a non-root element gives null.
			if (qosListElem == null)
				return new QoSObj [0];

			List children = qosListElem.getChildren (QOS_XML);
			for (int i = 0; children != null && i < children.size (); i++) {
				Element child = (Element)children.get (i);
	
				String name = null;
				String descr = "";
				int property = 0;
				boolean enabled = false;

				Element nameElem = child.getChild ("name");
				if (nameElem != null)
					name = nameElem.getTextTrim ();
				// A missing or blank name drops only that entry, and the loop goes on with the
				// next qos element.
				if (name == null || name.equals ("")) {
					logger.error ("parseQoSes(), no name info");
					continue;
				}


				Element descrElem = child.getChild ("description");
				if (descrElem != null)
					descr = descrElem.getTextTrim ();
	

				Element propertyElem = child.getChild ("property");
				// Non-numeric text makes parseInt throw before this entry is added, which also
				// ends parsing of every later entry.
				if (propertyElem != null)
					property = Integer.parseInt (propertyElem.getTextTrim ());

				// any of the property bits 2, 4 or 8 marks the QoS as enabled
				enabled = ((property & 2) > 0) ||
					((property & 4) > 0) ||
					((property & 8) > 0);
	
				// For example, property 6 sets bits 2 and 4 and gives enabled true, while 1 or 16
				// gives false. The raw value is also kept through setProperty, so other bits
				// survive a round trip.
				QoSObj qos = new QoSObj (name, descr, enabled);
				qos.setProperty (property);
				// The object is listed before its optional fields are set. If a MappingUtils call
				// below throws, this partly filled entry stays in the result.
				qoses.add (qos);

				Element priorityElem = child.getChild (PRIORITY_XML);
				if (priorityElem != null)
					qos.setPriority (MappingUtils.toQoSPriority (priorityElem.getTextTrim ()));
				
				Element bandwidthElem = child.getChild (BANDWIDTH_XML);
				if (bandwidthElem != null)
					qos.setBandwidth (MappingUtils.intValue (BANDWIDTH_XML, bandwidthElem.getTextTrim ()));

				Element connectionRateElem = child.getChild (CONNECTION_RATE_XML);
				if (connectionRateElem != null)
					qos.setConnectionRate (MappingUtils.intValue (CONNECTION_RATE_XML, connectionRateElem.getTextTrim ()));

				Element alarmElem = child.getChild (ALARM_XML);
				if (alarmElem != null)
					qos.setAlarm (alarmElem.getTextTrim ());
			}
		}
		catch (Throwable t) {
			t.printStackTrace ();
			logger.error (t.getMessage (), t);
		}


		return (QoSObj[])qoses.toArray (new QoSObj [0]);
	}


	// This routine generates XML QoS list elements under the provided rootElem
	public static void xmlQoSes (Element rootElem, QoSObj[] qoses)
	{
		try {
			if (! rootElem.isRootElement ()) {
				logger.error ("xmlQoSes(), top node is not root node");
				return;
			}

			// New qos elements are appended to any existing qos-list rather than replacing it, so
			// writing the same array twice duplicates every entry.
			Element qosListElem =  rootElem.getChild (QOS_LIST_XML);
			if (qosListElem == null) {
				qosListElem = new Element (QOS_LIST_XML);
				rootElem.addContent (qosListElem);
			}

			// A null array throws here after qos-list may already have been added, leaving an
			// empty list element in the tree.
			for (int i = 0; i < qoses.length; i++) {

				Element qosElem = new Element (QOS_XML);
				qosListElem.addContent (qosElem);

				qosElem.addContent ((new Element ("name")).setText (qoses [i].getName ()));

				qosElem.addContent ((new Element ("description")).setText (qoses [i].getDescr ()));

				qosElem.addContent ((new Element ("property")).setText (String.valueOf (qoses [i].getProperty ())));

				qosElem.addContent ((new Element (PRIORITY_XML)).setText (MappingUtils.fromQoSPriority (qoses [i].getPriority ())));

				qosElem.addContent ((new Element (BANDWIDTH_XML)).setText (String.valueOf (qoses [i].getBandwidth ())));

				qosElem.addContent ((new Element (CONNECTION_RATE_XML)).setText (String.valueOf (qoses [i].getConnectionRate ())));

				String alarm = qoses [i].getAlarm ();
				// Whitespace-only alarms are left out, so parseQoSes leaves the alarm unset for
				// them. Other alarms are written trimmed.
				if (alarm != null && ! alarm.trim ().equals (""))
					qosElem.addContent ((new Element (ALARM_XML)).setText (alarm.trim ()));
			}
		}
		catch (Throwable t) {
			t.printStackTrace ();
			logger.error (t.getMessage (), t);
		}

		return;
	}
}
