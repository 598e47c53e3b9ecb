package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.IpsObj.IpsThreatLevel;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.LogParamObj.FacilityEntryObj;
import com.oblato.vpm.data.LogParamObj.RemoteLoggingEntryObj;
import com.oblato.vpm.data.LogParamObj.RemoteLoggingObj;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Converts system settings between JDOM elements and data objects. Parse methods treat every child
 * as optional and leave defaults for absent ones.
 */
public class SystemParam {

    transient static Logger logger =
        Logger.getLogger(com.oblato.vpm.config.xml.SystemParam.class);

	/***************************  Parse *************************************/

	
	/************************  Parse DXCP Client ****************************/
	@SuppressWarnings("unchecked")
	public static DXCPclientObj parseDxcpClient ( Element root ) {
		// A null root yields null rather than an empty client. Each absent child leaves that field
		// at its default.
		if ( root == null ) {
			return null;
		}
		DXCPclientObj dxcpClient = new DXCPclientObj();
		
		Element eleTmp = root.getChild("enabled");
		if ( eleTmp != null ) {
			dxcpClient.setEnabled( MappingUtils.toOnOffFlag( eleTmp.getTextTrim() )); 
		}		
		eleTmp = root.getChild("server-list");   
		if ( eleTmp != null ) {
			// Servers are added in document order. A server-list with no server children adds
			// none.
			for ( Element eleServer : (List<Element>)eleTmp.getChildren("server")) {
				dxcpClient.addServer(eleServer.getTextTrim());
			}
		}
		eleTmp = root.getChild("server-port");
		if ( eleTmp != null ) {
			// Integer.parseInt throws on empty or non-numeric text, and the exception reaches the
			// caller.
			dxcpClient.setServerPort( Integer.parseInt(eleTmp.getTextTrim() )); 
		}
		eleTmp = root.getChild("client-id");
		if ( eleTmp != null ) {
			dxcpClient.setClientID(eleTmp.getTextTrim()); 
		}
		
		eleTmp = root.getChild("password");
		if ( eleTmp != null ) {
			dxcpClient.setServerPassword(eleTmp.getTextTrim());
		}
		eleTmp = root.getChild("health-report-interval");
		if ( eleTmp != null ) {
			// Same as the port: non-numeric interval text throws out of this method.
			dxcpClient.setHealthReportMins(Integer.parseInt(eleTmp.getTextTrim()));
		}

		return dxcpClient;
	}
	
	/************************  Parse Log Param  ****************************/
	@SuppressWarnings("unchecked")
	private static LogParamObj parseLogParamObj( Element root ) {
		// Root is not checked for null, so the caller must pass an element. Each absent child
		// leaves that LogParamObj field at its default.
		LogParamObj obj = new LogParamObj();
		Element eTmp;
		
			eTmp = root.getChild("traffic-log-enable");
			if ( eTmp != null ) {
				obj.setTrafficLogEnable(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
			}
			eTmp = root.getChild("config-change-log-enable");
			if ( eTmp != null ) {
				obj.setConfigLogChangeEnable(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
			}
			eTmp = root.getChild("event-log-level");
			if ( eTmp != null ) {
				obj.setEventLogLevel(MappingUtils.toEventLogLevel(eTmp.getTextTrim()));
			}
			eTmp = root.getChild("ike-decryp-pkt-trace");
			if ( eTmp != null ) {
				obj.setIkeDecryptPktTrace(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
			}
			eTmp = root.getChild("debug-level");
			if ( eTmp != null ) {
				obj.setDebugLevel(MappingUtils.toEventLogDebugLevel(eTmp.getTextTrim()));
			}
			eTmp = root.getChild("local-enabled");
			if ( eTmp != null ) {
				obj.setLocalEnabled(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
			}
			eTmp = root.getChild("support-cache-enabled");
			if ( eTmp != null ) {
				obj.setSupportCacheEnabled(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
			}
			
			Element rslConf = root.getChild("remote-syslog");
			if (rslConf != null) {
				// A fresh remote logging object replaces any earlier one on the LogParamObj.
				RemoteLoggingObj rlObj = new RemoteLoggingObj();
				obj.setRemoteLoggingObj(rlObj);
				// A false flag makes xmlLogParamObj write this configuration back in the
				// single-entry remote-syslog form.
				obj.setRemoteLoggingFlag(false);
				
				eTmp = rslConf.getChild("remote-syslog-enabled");
				if ( eTmp != null ) { 
					rlObj.setEnabled(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
				}
				RemoteLoggingEntryObj rleObj = new RemoteLoggingEntryObj();
				// The list is emptied and given this single entry, and every server, port,
				// timestamp, serial and facility setting below goes on it.
				rlObj.clearRemoteLoggingEntries();
				rlObj.addRemoteLoggingEntry( rleObj );
				
				eTmp = rslConf.getChild("remote-syslog-server-ip");
				if ( eTmp != null ) {
					rleObj.setServerIp(MappingUtils.inIPString(eTmp.getTextTrim()));
				}
				eTmp = rslConf.getChild("remote-syslog-server-port");
				if ( eTmp != null ) { 
					rleObj.setServerPort(MappingUtils.intValue("remote-syslog-server-port", eTmp.getTextTrim() ));
				}
				eTmp = rslConf.getChild("remote-syslog-timestamp");
				if ( eTmp != null ) {
					rleObj.setTimestamp(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
				}
				eTmp = rslConf.getChild("remote-syslog-serial");
				if ( eTmp != null ) {
					rleObj.setSerial(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
				}

				List<Element> listSysLog = rslConf.getChildren("remote-syslog-entry");
				FacilityEntryObj feObj = null;
				for ( Element eFE : listSysLog ) {
					feObj = new FacilityEntryObj();
					eTmp = eFE.getChild("remote-syslog-type");
					if ( eTmp != null ) {
						feObj.setType(MappingUtils.toRmtLogType(eTmp.getTextTrim()));
					}
					// A type that maps to "" drops the whole entry before it is added, so its
					// facility and priority are never read.
					if ("".equals(feObj.getType())) continue;
					
					rleObj.addFacilityEntry(feObj);
					eTmp = eFE.getChild("remote-syslog-facility");
					if ( eTmp != null ) {
						feObj.setFacility(MappingUtils.toRmtLogFacility(eTmp.getTextTrim()));
					}
					eTmp = eFE.getChild("remote-syslog-priority");
					if ( eTmp != null ) {
						feObj.setPriority(MappingUtils.toRmtLogPriority(eTmp.getTextTrim()));
					}
				}
			}


			// This block runs after remote-syslog, so when both elements are present,
			// remote-logging replaces the remote logging object and leaves the flag true.
			Element srConf = root.getChild("remote-logging");
			if (srConf != null) {
				RemoteLoggingObj rlObj = new RemoteLoggingObj();
				obj.setRemoteLoggingObj(rlObj);
				obj.setRemoteLoggingFlag(true);
				
				eTmp = srConf.getChild("enabled");
				if ( eTmp != null ) { 
					rlObj.setEnabled(MappingUtils.toOnOffFlag(eTmp.getTextTrim()));
				}
				
				Element lElem = srConf.getChild("remote-logging-list");
				if ( lElem != null ) {
					Iterator iterator = lElem.getChildren("logging-entry").iterator();
					
					// Property and format are declared outside the loop, so an entry without
					// <property> or <format> keeps the previous entry's value. The first entry
					// starts from property 0 and format 1.
					int iProperty = 0;
					int iFormat = 1;
					while ( iterator.hasNext() ) {
						RemoteLoggingEntryObj rleObj = new RemoteLoggingEntryObj();
						Element element = (Element)iterator.next(); 
					
						// The entry is added to the list before its fields are read, so list order
						// follows document order.
						rlObj.addRemoteLoggingEntry(rleObj);
						Element child = element.getChild("property");
						
						if (child != null)
							iProperty = MappingUtils.intValue("property", child.getTextTrim());						
						rleObj.setProperty(iProperty);

						child = element.getChild("description");
						if (child != null)
							rleObj.setDescription(child.getTextTrim());
						
						child = element.getChild("server-ip");
						if (child != null)
							rleObj.setServerIp(MappingUtils.inIPString(child.getTextTrim()));
						
						child = element.getChild("server-port");
						if (child != null)
							rleObj.setServerPort(MappingUtils.intValue("server-port", child.getTextTrim()));
						
						// Integer.parseInt throws NumberFormatException on empty or non-numeric
						// format text, and nothing in this method catches it.
						child = element.getChild("format");
						if (child != null )
							iFormat = Integer.parseInt(child.getTextTrim()); 
						rleObj.setFormat(iFormat);
						
						// Format 1 reads the syslog block and format 2 the ibm-leef block. Any
						// other value keeps only the fields read above.
						if (iFormat == 1) {
							Element xmlElement2 = element.getChild("syslog");
							if (xmlElement2 != null) {
								child = xmlElement2.getChild("timestamp");
								if (child != null)
									rleObj.setTimestamp(MappingUtils.toOnOffFlag(child.getTextTrim()));
								
								child = xmlElement2.getChild("serial");
								if (child != null)
									rleObj.setSerial(MappingUtils.toOnOffFlag(child.getTextTrim()));
								
								Element child2 = xmlElement2.getChild("facility-map-list");
								if (child2 != null) {
									List<Element> fList = child2.getChildren("facility-map");
									FacilityEntryObj feObjTmp;
									for (Element elem : fList) {
										feObjTmp = new FacilityEntryObj();

										child = elem.getChild("log-type");
										if (child != null)
											feObjTmp.setType(MappingUtils.toRmtLogType(child.getTextTrim()));
										// Same skip rule as remote-syslog entries. Facility maps
										// in this form carry a type and facility but no priority.
										if ("".equals(feObjTmp.getType())) continue;
										
										rleObj.addFacilityEntry(feObjTmp);
										child = elem.getChild("log-facility");
										if (child != null)
											feObjTmp.setFacility(MappingUtils.toRmtLogFacility(child.getTextTrim()));
									}									
								}
							}							
						} else if (iFormat == 2) {
							Element xmlElement4 = element.getChild("ibm-leef");
							if (xmlElement4 != null) {
								child = xmlElement4.getChild("serial");
								if (child != null)
									rleObj.setSerial(MappingUtils.toOnOffFlag(child.getTextTrim()));

								child = xmlElement4.getChild("syslog-header");
								if (child != null)
									rleObj.setSyslogHeader(MappingUtils.toOnOffFlag(child.getTextTrim()));
								

								Element child2 = xmlElement4.getChild("facility-map-list");
								if (child2 != null) {
									List<Element> fList = child2.getChildren("facility-map");
									
									FacilityEntryObj feObjTmp;
									for (Element elem : fList) {
										feObjTmp = new FacilityEntryObj();

										child = elem.getChild("log-type");
										if (child != null)
											feObjTmp.setType(MappingUtils.toRmtLogType(child.getTextTrim()));
										if ("".equals(feObjTmp.getType())) continue;
										
										rleObj.addFacilityEntry(feObjTmp);
										child = elem.getChild("log-facility");
										if (child != null)
											feObjTmp.setFacility(MappingUtils.toRmtLogFacility(child.getTextTrim()));
									}									
								}
							}
						} 
					}
				}
			}	
			
		return obj;
	}
	/************************  Parse Log Param End  ****************************/
	
	
	
	/************************  XML Log Param ****************************/
	@SuppressWarnings("unchecked")
	private static void xmlLogParamObj (LogParamObj obj, Element parent) {
		// A null object or parent writes nothing, not even an empty log-conf element.
		if ( obj == null || parent == null ) return;
		Element configConf;

		configConf = new Element ( "log-conf" );
		parent.addContent( configConf );
		configConf.addContent( new Element( "traffic-log-enable" ).setText(MappingUtils.fromOnOffFlag(obj.getTrafficLogEnable())));
		configConf.addContent( new Element( "config-change-log-enable" ).setText(MappingUtils.fromOnOffFlag(obj.getConfigLogChangeEnable())));
		configConf.addContent( new Element( "event-log-level" ).setText(MappingUtils.fromEventLogLevel(obj.getEventLogLevel())));
		configConf.addContent( new Element( "ike-decryp-pkt-trace" ).setText(MappingUtils.fromOnOffFlag(obj.getIkeDecryptPktTrace())));
		configConf.addContent( new Element( "debug-level" ).setText(MappingUtils.fromEventLogDebugLevel(obj.getDebugLevel())));
		configConf.addContent( new Element( "local-enabled" ).setText(MappingUtils.fromOnOffFlag(obj.getLocalEnabled())));
		configConf.addContent( new Element( "support-cache-enabled" ).setText(MappingUtils.fromOnOffFlag(obj.getSupportCacheEnabled())));
		
		Element elem;
		Element elem2;
		
		/*
		 *  <remote-logging>
		 *    <enabled>0</enabled>
		 *    <remote-logging-list>
		 *      <logging-entry>
		 *        <property>0</property>
		 *        <description>Remote Syslog</description>
		 *        <server-ip>10.10.10.1</server-ip>
		 *        <server-port>514</server-port>
		 *        <format>1</format>                           <=1 syslog, 2: ibm-leef
		 *        <syslog>                                     ...
		 *            <timestamp>0</timestamp>
		 *            <serial>1</serial>
		 *            ...
		 *            <facility-map-list>
		 *                <facility-map>
		 *                    <log-type>HTTP</log-type>
		 *                    <log-facility>HTTP</log-facility>
		 *            ...
		 *        </syslog>                                 <or
		 *        <ibm-leef>
		 *            <serial></serial>  
		 *            ...
		 *        </ibm-leef>                               end>
		 *  ...
		 *  </remote-logging>
		 *  ...
		 *  remote-syslog > if remote-logging is 0,send out remote-syslog
		 */
		
		/* if remote-logging is 0,send out remote-syslog */
		if (((LogParamObj)obj).isRemoteLoggingFlag()) {
			// Only one form is written: remote-logging when the flag is true, remote-syslog
			// otherwise. This matches whichever block parseLogParamObj read last.
			Element xmlElement3;
			
			Element eParent_logconf = configConf;
			Element eParent = new Element( "remote-logging" );
			eParent_logconf.addContent(eParent);
			xmlElement3 = eParent;
			// getRemoteLoggingObj() is dereferenced without a check, so a true flag requires a
			// remote logging object to be set. Parsing sets both together.
			RemoteLoggingEntryObj aObj[] = ((LogParamObj)obj).getRemoteLoggingObj().getRemoteLoggingList();
			
			xmlElement3.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(obj.getRemoteLoggingObj().isEnabled())));
			
			eParent = new Element("remote-logging-list");  
			xmlElement3.addContent(eParent);
			xmlElement3 = eParent;
			for (int i=0; i<aObj.length; i++) {
				eParent_logconf = new Element("logging-entry");
				xmlElement3.addContent(eParent_logconf);
				eParent_logconf.addContent(new Element("property").setText(String.valueOf(aObj[i].getProperty())));
				eParent_logconf.addContent(new Element("description").setText(aObj[i].getDescription()));
				eParent_logconf.addContent(new Element("server-ip").setText(MappingUtils.outIPString(aObj[i].getServerIp())));
				eParent_logconf.addContent(new Element("server-port").setText(String.valueOf(aObj[i].getServerPort())));
				int iTmp = aObj[i].getFormat();
				eParent_logconf.addContent(new Element("format").setText(String.valueOf(iTmp)));
				
				// Every format other than 1, not just 2, is written as an ibm-leef block.
				if (iTmp == 1) {
					eParent = new Element("syslog");
					eParent_logconf.addContent(eParent);
					elem = eParent;
					
					// Timestamp and serial are unboxed, so every entry needs non-null values or
					// this throws NullPointerException.
					elem.addContent(new Element("timestamp").setText(MappingUtils.fromOnOffFlag(aObj[i].getTimestamp().booleanValue())));
					elem.addContent(new Element("serial").setText(MappingUtils.fromOnOffFlag(aObj[i].getSerial().booleanValue())));
					
					xmlFacilityMapList(aObj[i], elem);
				} else {
					eParent = new Element("ibm-leef");
					eParent_logconf.addContent(eParent);
					elem2 = eParent;
					
					elem2.addContent(new Element("serial").setText(MappingUtils.fromOnOffFlag(aObj[i].getSerial().booleanValue())));					
					elem2.addContent(new Element("syslog-header").setText(MappingUtils.fromOnOffFlag(aObj[i].getSyslogHeader().booleanValue())));
					
					xmlFacilityMapList(aObj[i], elem2);
				}
			}
		} else {
			//remote-syslog
			/*
			 *     <remote-syslog-enabled>0</remote-syslog-enabled>
            <remote-syslog-server-ip>172.16.0.1</remote-syslog-server-ip>
            <remote-syslog-server-port>514</remote-syslog-server-port>
            <remote-syslog-timestamp>1</remote-syslog-timestamp>
            <remote-syslog-serial>0</remote-syslog-serial>

            <remote-syslog-entry>  
                <remote-syslog-type>HTTP</remote-syslog-type>
                <remote-syslog-facility>LOG_KERN</remote-syslog-facility>
                <remote-syslog-priority>LOG_EMERG</remote-syslog-priority>
            </remote-syslog-entry> 
			 */
			Element eParent_logconf = configConf;
			Element eParent = new Element( "remote-syslog" );
			eParent_logconf.addContent(eParent);
			Element eParent_rsyslog = eParent;
			// As in the other branch, getRemoteLoggingObj() must not be null here.
			RemoteLoggingEntryObj aObj[] = obj.getRemoteLoggingObj().getRemoteLoggingList();
			
			eParent_rsyslog.addContent(new Element("remote-syslog-enabled")
				.setText(MappingUtils.fromOnOffFlag(obj.getRemoteLoggingObj().isEnabled())));
			
			// Only the first entry is written in the remote-syslog form. With a null or empty
			// list, only the enabled element is emitted.
			if ( aObj != null && aObj.length > 0 ) {
				//get the first one
				RemoteLoggingEntryObj rlEntryObj = aObj[0];
				eParent_rsyslog.addContent(new Element("remote-syslog-server-ip")
					.setText(MappingUtils.outIPString(rlEntryObj.getServerIp())));
				// The port is an object here; a null port omits the element instead of writing
				// "null".
				if ( rlEntryObj.getServerPort() != null ) {
					eParent_rsyslog.addContent(new Element("remote-syslog-server-port")
						.setText( String.valueOf(rlEntryObj.getServerPort())));
				}
				//boolean to string
				eParent_rsyslog.addContent(new Element("remote-syslog-timestamp")
					.setText(MappingUtils.fromOnOffFlag(rlEntryObj.getTimestamp().booleanValue())));
				eParent_rsyslog.addContent(new Element("remote-syslog-serial")
					.setText(MappingUtils.fromOnOffFlag(rlEntryObj.getSerial().booleanValue())));
				
				FacilityEntryObj[] fObj = rlEntryObj.getFacilityEntryObjs() ;
				// Each entry writes type, facility and priority, the three fields
				// remote-syslog-entry parsing reads back.
				for ( int i =0; i< fObj.length; i++) {
					elem = new Element("remote-syslog-entry");
					eParent_rsyslog.addContent(elem);
					//only 3
					elem.addContent(new Element("remote-syslog-type")
						.setText(MappingUtils.fromRmtLogType(fObj[i].getType() )));
					elem.addContent(new Element("remote-syslog-facility")
						.setText(MappingUtils.fromRmtLogFacility(fObj[i].getFacility())));
					elem.addContent(new Element("remote-syslog-priority")
						.setText(MappingUtils.fromRmtLogPriority(fObj[i].getPriority())));
				}
			}
		}
		return ;
	}
	
	/*****
<log-conf>
<config-change-log-enable>1</config-change-log-enable>
</log-conf>
	 */	
	@SuppressWarnings("unchecked")
	private static void xmlLogParamObjTemplate (LogParamObj obj, Element parent) {
		// The template form keeps only the config-change flag; every other log setting, including
		// remote logging, is left out. A null object or parent writes nothing.
		if ( obj == null || parent == null ) return;
		Element configConf;
		configConf = new Element ( "log-conf" );
		parent.addContent( configConf );
		configConf.addContent( new Element( "config-change-log-enable" ).setText(MappingUtils.fromOnOffFlag(obj.getConfigLogChangeEnable())));
	}
	
	
	/* Helper for xmlLogParamObj () */
	private static void xmlFacilityMapList ( RemoteLoggingEntryObj aObj, Element eParent_logconf ) {
		// Writes a facility-map-list element even when there are no entries. Each map holds type
		// and facility only, no priority.
		if ( aObj == null || eParent_logconf == null ) return;
		Element elemTmp;
		Element elemTmp2;
		
		elemTmp2 = new Element("facility-map-list");
		eParent_logconf.addContent(elemTmp2);
		elemTmp = elemTmp2;
		FacilityEntryObj[] arrFObj = aObj.getFacilityEntryObjs();
		
		for (int i=0; i<arrFObj.length; i++) {
			elemTmp2 = new Element("facility-map");
			elemTmp.addContent(elemTmp2);
			
			elemTmp2.addContent(new Element("log-type").setText(MappingUtils.fromRmtLogType(arrFObj[i].getType())));
			//facilities
			elemTmp2.addContent(new Element("log-facility").setText(MappingUtils.fromRmtLogFacility(arrFObj[i].getFacility())));
		}
	}
	
	/************************  XML Log Param END ****************************/
	
	
	
	/************************  Parse TreatLevel  ****************************/
	
	private static IpsThreatLevel parseTreatLevel ( Element element ) {
		IpsThreatLevel treatLevel = null;
		Element eleTmp;	
		// Any Throwable while reading is logged and swallowed. The caller then gets a level
		// holding only the fields set before the failure. A null element returns null.
		try {
			if ( element == null ) {
				return null;
			}
			treatLevel = new IpsThreatLevel();
			eleTmp = element.getChild("action");
			if ( eleTmp != null ) {
				treatLevel.setAction(eleTmp.getTextTrim() );
			}
			eleTmp = element.getChild("alarm");
			if ( eleTmp != null ) {
				treatLevel.setAlarm(eleTmp.getTextTrim() );
			}
			eleTmp = element.getChild("log");
			if ( eleTmp != null ) {
				treatLevel.setLog( MappingUtils.booleanValue(eleTmp.getTextTrim() ));
			}
		} catch ( Throwable e ) {
			e.printStackTrace();
			logger.error( e.getMessage(), e );
		}
		
		return treatLevel;
	}

}
