package com.oblato.vpm.config.xml;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import java.util.Iterator;
import java.util.List;
import org.apache.log4j.Logger;
import org.jdom.Element;

public class SystemParam {
	static Logger logger  = org.apache.log4j.Logger.getLogger(SystemParam.class);

	/**
	 * Builds a LogParamObj from a log-conf element. Each child that is absent leaves the object's
	 * own default in place.
	 */
	private static LogParamObj parseLogParamObj(Element rootLog) {
		LogParamObj logParamObj = new LogParamObj();
		String value = null;

		Element e = rootLog.getChild("traffic-log-enable");
		if (e != null) {
			value = e.getTextTrim();
			logParamObj.setTrafficLogEnable(MappingUtils.toOnOffFlag(value));
		}

		e = rootLog.getChild("config-change-log-enable");
		if (e != null) {
			value = e.getTextTrim();
			logParamObj.setConfigLogChangeEnable(MappingUtils.toOnOffFlag(value));
		}

		e = rootLog.getChild("event-log-level");
		if (e != null) {
			value = e.getTextTrim();
			logParamObj.setEventLogLevel(MappingUtils.toEventLogLevel(value));
		}

		e = rootLog.getChild("ike-decryp-pkt-trace");
		if (e != null) {
			value = e.getTextTrim();
			logParamObj.setIkeDecryptPktTrace(MappingUtils.toOnOffFlag(value));
		}

		e = rootLog.getChild("debug-level");
		if (e != null) {
			value = e.getTextTrim();
			logParamObj.setDebugLevel(MappingUtils.toEventLogDebugLevel(value));
		}

        e = rootLog.getChild("local-enabled");
        if (e != null) {
            value = e.getTextTrim();
            logParamObj.setLocalEnabled(MappingUtils.toOnOffFlag(value));
        }

        e = rootLog.getChild("support-cache-enabled");
        if (e != null) {
            value = e.getTextTrim();
            logParamObj.setSupportCacheEnabled(MappingUtils.toOnOffFlag(value));
        }

		// This older single-server form sets the flag to false, which later makes xmlLogParamObj
		// write remote-syslog back out.
		e = rootLog.getChild("remote-syslog");
		if (e != null) {
			LogParamObj.RemoteLoggingObj remoteLoggingObj = new LogParamObj.RemoteLoggingObj();
			logParamObj.setRemoteLoggingObj(remoteLoggingObj);
			logParamObj.setRemoteLoggingFlag(false);

			Element ee = e.getChild("remote-syslog-enabled");
			if (ee != null) {
				value = ee.getTextTrim();
				remoteLoggingObj.setEnabled(MappingUtils.toOnOffFlag(value));
			}

			// One entry is always created and the list is cleared first, so this form always holds
			// exactly one server entry, even when the IP and port are absent.
			LogParamObj.RemoteLoggingEntryObj entry = new LogParamObj.RemoteLoggingEntryObj();
			remoteLoggingObj.clearRemoteLoggingEntries();
			remoteLoggingObj.addRemoteLoggingEntry(entry);

			ee = e.getChild("remote-syslog-server-ip");
			if (ee != null) {
				value = ee.getTextTrim();
				entry.setServerIp(MappingUtils.inIPString(value));
			}

			ee = e.getChild("remote-syslog-server-port");
			if (ee != null) {
				value = ee.getTextTrim();
				entry.setServerPort(MappingUtils.intValue("remote-syslog-server-port", value));
			}

			ee = e.getChild("remote-syslog-timestamp");
			if (ee != null) {
				value = ee.getTextTrim();
				entry.setTimestamp(MappingUtils.toOnOffFlag(value));
			}

			ee = e.getChild("remote-syslog-serial");
			if (ee != null) {
				value = ee.getTextTrim();
				entry.setSerial(MappingUtils.toOnOffFlag(value));
			}

			List<Element> llst;
			llst = e.getChildren("remote-syslog-entry");
			for (Element eee : llst) {
				LogParamObj.FacilityEntryObj facilityEntry = new LogParamObj.FacilityEntryObj();

				Element eeee = eee.getChild("remote-syslog-type");
				if (eeee != null) {
					value = eeee.getTextTrim();
					facilityEntry.setType(MappingUtils.toRmtLogType(value));
				}

				// A type that maps to an empty string drops the whole map entry, so its facility
				// and priority are never read.
				if ("".equals(facilityEntry.getType())) continue;
				entry.addFacilityEntry(facilityEntry);

				eeee = eee.getChild("remote-syslog-facility");
				if (eeee != null) {
					value = eeee.getTextTrim();
					facilityEntry.setFacility(MappingUtils.toRmtLogFacility(value));
				}

				eeee = eee.getChild("remote-syslog-priority");
				if (eeee != null) {
					value = eeee.getTextTrim();
					facilityEntry.setPriority(MappingUtils.toRmtLogPriority(value));
				}
			}
		}

		// When both blocks are present, this one replaces the object built from remote-syslog and
		// sets the flag to true, so remote-logging wins.
		e = rootLog.getChild("remote-logging");
		if (e != null) {
			LogParamObj.RemoteLoggingObj remoteLoggingObj = new LogParamObj.RemoteLoggingObj();
			logParamObj.setRemoteLoggingObj(remoteLoggingObj);
			logParamObj.setRemoteLoggingFlag(true);

			Element ee = e.getChild("enabled");
			if (ee != null) {
				value = ee.getTextTrim();
				remoteLoggingObj.setEnabled(MappingUtils.toOnOffFlag(value));
			}

			// These two values live outside the entry loop, so an entry with no property or format
			// child inherits the previous entry's value. Only the first entry falls back to
			// property 0 and format 1. For example, entries with formats 2 then none both get
			// format 2.
			int property, forma;
			property = 0; forma = 1;

			ee = e.getChild("remote-logging-list");
			if (ee != null) {
				for (Iterator it = ee.getChildren("logging-entry").iterator(); it.hasNext();) {
					Element eee, eeee;
					
					LogParamObj.RemoteLoggingEntryObj loggingEntry = new LogParamObj.RemoteLoggingEntryObj();
					eee = (Element)it.next();
					remoteLoggingObj.addRemoteLoggingEntry(loggingEntry);

					eeee = eee.getChild("property");
					if (eeee != null) {
						value = eeee.getTextTrim();
						property = MappingUtils.intValue("property", value);
					}
					loggingEntry.setProperty(property);

					eeee = eee.getChild("description");
					if (eeee != null) {
						value = eeee.getTextTrim();
						loggingEntry.setDescription(value);
					}

					eeee = eee.getChild("server-ip");
					if (eeee != null) {
						value = eeee.getTextTrim();
						loggingEntry.setServerIp(MappingUtils.inIPString(value));
					}

					eeee = eee.getChild("server-port");
					if (eeee != null) {
						value = eeee.getTextTrim();
						loggingEntry.setServerPort(MappingUtils.intValue("server-port", value));
					}

					eeee = eee.getChild("format");
					if (eeee != null) {
						value = eeee.getTextTrim();
						// Unlike the intValue helper calls, this parses the text directly, so
						// non-numeric format text throws NumberFormatException out of
						// parseLogParamObj.
						forma = Integer.parseInt(value);
					}
					loggingEntry.setFormat(forma);

					// Only formats 1 and 2 read a sub-block. Any other number keeps the format but
					// reads no timestamp, serial, header or facility maps.
					if (forma == 1) {
						eeee = eee.getChild("syslog");
						if (eeee != null) {
							Element eeeee, eeeeee;
							
							eeeee = eeee.getChild("timestamp");
							if (eeeee != null) {
								value = eeeee.getTextTrim();
								loggingEntry.setTimestamp(MappingUtils.toOnOffFlag(value));
							}

							eeeee = eeee.getChild("serial");
							if (eeeee != null) {
								value = eeeee.getTextTrim();
								loggingEntry.setSerial(MappingUtils.toOnOffFlag(value));
							}

							eeeee = eeee.getChild("facility-map-list");
							if (eeeee != null) {
								List<Element> llst = eeeee.getChildren("facility-map");
								for (Element eeeeee2 : llst) {
									LogParamObj.FacilityEntryObj facilityEntry = new LogParamObj.FacilityEntryObj();

									eeeeee = eeeeee2.getChild("log-type");
									if (eeeeee != null) {
										value = eeeeee.getTextTrim();
										facilityEntry.setType(MappingUtils.toRmtLogType(value));
									}

									// The same skip rule as the remote-syslog entries applies: an
									// empty mapped type drops the entry before its facility is
									// read.
									if ("".equals(facilityEntry.getType())) continue;
									loggingEntry.addFacilityEntry(facilityEntry);

									eeeeee = eeeeee2.getChild("log-facility");
									if (eeeeee != null) {
										value = eeeeee.getTextTrim();
										facilityEntry.setFacility(MappingUtils.toRmtLogFacility(value));
									}
								}
							}
						}
					} else if (forma == 2) {
						eeee = eee.getChild("ibm-leef");
						if (eeee != null) {
							Element eeeee, eeeeee;
							
							eeeee = eeee.getChild("serial");
							if (eeeee != null) {
								value = eeeee.getTextTrim();
								loggingEntry.setSerial(MappingUtils.toOnOffFlag(value));
							}

							eeeee = eeee.getChild("syslog-header");
							if (eeeee != null) {
								value = eeeee.getTextTrim();
								loggingEntry.setSyslogHeader(MappingUtils.toOnOffFlag(value));
							}

							eeeee = eeee.getChild("facility-map-list");
							if (eeeee != null) {
								List<Element> llst = eeeee.getChildren("facility-map");
								for (Element eeeeee2 : llst) {
									LogParamObj.FacilityEntryObj facilityEntry = new LogParamObj.FacilityEntryObj();

									eeeeee = eeeeee2.getChild("log-type");
									if (eeeeee != null) {
										value = eeeeee.getTextTrim();
										facilityEntry.setType(MappingUtils.toRmtLogType(value));
									}

									if ("".equals(facilityEntry.getType())) continue;
									loggingEntry.addFacilityEntry(facilityEntry);

									eeeeee = eeeeee2.getChild("log-facility");
									if (eeeeee != null) {
										value = eeeeee.getTextTrim();
										facilityEntry.setFacility(MappingUtils.toRmtLogFacility(value));
									}
								}
							}
						}
					}
				}
			}
		}

		return logParamObj;
	}

	/**
	 * Writes a full log-conf element under root. Nothing is written when either argument is null.
	 */
	private static void xmlLogParamObj(LogParamObj logParamObj, Element root) {
		if (logParamObj == null || root == null) return;

		Element rootLog = new Element("log-conf");
		root.addContent(rootLog);

		rootLog.addContent(new Element("traffic-log-enable").setText(MappingUtils.fromOnOffFlag(logParamObj.getTrafficLogEnable())));
		rootLog.addContent(new Element("config-change-log-enable").setText(MappingUtils.fromOnOffFlag(logParamObj.getConfigLogChangeEnable())));
		rootLog.addContent(new Element("event-log-level").setText(MappingUtils.fromEventLogLevel(logParamObj.getEventLogLevel())));
		rootLog.addContent(new Element("ike-decryp-pkt-trace").setText(MappingUtils.fromOnOffFlag(logParamObj.getIkeDecryptPktTrace())));
		rootLog.addContent(new Element("debug-level").setText(MappingUtils.fromEventLogDebugLevel(logParamObj.getDebugLevel())));
		rootLog.addContent(new Element("local-enabled").setText(MappingUtils.fromOnOffFlag(logParamObj.getLocalEnabled())));
		rootLog.addContent(new Element("support-cache-enabled").setText(MappingUtils.fromOnOffFlag(logParamObj.getSupportCacheEnabled())));

		// The flag set while parsing picks which single form is written, so a round trip keeps the
		// form that was read.
		if (logParamObj.isRemoteLoggingFlag()) {
			xmlRemoteLogging(logParamObj, rootLog);
		} else {
			xmlRemoteSyslog(logParamObj, rootLog);
		}
	}

	/**
	 * This reduced variant writes only three flags plus both remote forms and leaves out the
	 * traffic log, event level, debug level and support cache.
	 */
	private static void xmlLogParamObjTemplate(LogParamObj logParamObj, Element root) {
		if (logParamObj == null || root == null) return;

		Element rootLog = new Element("log-conf");
		root.addContent(rootLog);

		rootLog.addContent(new Element("config-change-log-enable").setText(MappingUtils.fromOnOffFlag(logParamObj.getConfigLogChangeEnable())));
		rootLog.addContent(new Element("local-enabled").setText(MappingUtils.fromOnOffFlag(logParamObj.getLocalEnabled())));
		rootLog.addContent(new Element("ike-decryp-pkt-trace").setText(MappingUtils.fromOnOffFlag(logParamObj.getIkeDecryptPktTrace())));

		// Templates write both forms from the same RemoteLoggingObj. The remote-syslog block gets
		// only its first entry.
		xmlRemoteSyslog(logParamObj, rootLog);
		xmlRemoteLogging(logParamObj, rootLog);
	}

	private static void xmlRemoteSyslog(LogParamObj logParamObj, Element rootLog) {
		Element remoteSyslog = new Element("remote-syslog");
		rootLog.addContent(remoteSyslog);

		// A RemoteLoggingObj must be set on logParamObj before this is called. Only entry 0 is
		// written, and any further entries are not part of this form.
		LogParamObj.RemoteLoggingEntryObj[] remoteSyslogs = logParamObj.getRemoteLoggingObj().getRemoteLoggingList();

		remoteSyslog.addContent(new Element("remote-syslog-enabled").setText(MappingUtils.fromOnOffFlag(logParamObj.getRemoteLoggingObj().isEnabled())));
		if (remoteSyslogs != null && remoteSyslogs.length > 0) {
			LogParamObj.RemoteLoggingEntryObj entry = remoteSyslogs[0];
			
			remoteSyslog.addContent(new Element("remote-syslog-server-ip").setText(MappingUtils.outIPString(entry.getServerIp())));
			// The port element is left out when the port is null, and the parser then leaves the
			// port unset.
			if (entry.getServerPort() != null) {
				remoteSyslog.addContent(new Element("remote-syslog-server-port").setText(String.valueOf(entry.getServerPort())));
			}
			remoteSyslog.addContent(new Element("remote-syslog-timestamp").setText(MappingUtils.fromOnOffFlag(entry.getTimestamp())));
			remoteSyslog.addContent(new Element("remote-syslog-serial").setText(MappingUtils.fromOnOffFlag(entry.getSerial())));

			LogParamObj.FacilityEntryObj[] facilityEntryObjs = entry.getFacilityEntryObjs();
			for (int j = 0; j < facilityEntryObjs.length; j++) {
				Element rsyslog = new Element("remote-syslog-entry");
				remoteSyslog.addContent(rsyslog);

				rsyslog.addContent(new Element("remote-syslog-type").setText(MappingUtils.fromRmtLogType(facilityEntryObjs[j].getType())));
				rsyslog.addContent(new Element("remote-syslog-facility").setText(MappingUtils.fromRmtLogFacility(facilityEntryObjs[j].getFacility())));
				rsyslog.addContent(new Element("remote-syslog-priority").setText(MappingUtils.fromRmtLogPriority(facilityEntryObjs[j].getPriority())));
			}
		}
	}

	private static void xmlRemoteLogging(LogParamObj logParamObj, Element rootLog) {
		Element remoteLogging = new Element("remote-logging");
		rootLog.addContent(remoteLogging);

		LogParamObj.RemoteLoggingEntryObj[] remoteSyslogs = logParamObj.getRemoteLoggingObj().getRemoteLoggingList();

		remoteLogging.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(logParamObj.getRemoteLoggingObj().isEnabled())));

		Element remoteLoggingList = new Element("remote-logging-list");
		remoteLogging.addContent(remoteLoggingList);

		for (int i = 0; i < remoteSyslogs.length; i++) {
			Element log = new Element("logging-entry");
			remoteLoggingList.addContent(log);

			log.addContent(new Element("property").setText(String.valueOf(remoteSyslogs[i].getProperty())));
			log.addContent(new Element("description").setText(remoteSyslogs[i].getDescription()));
			log.addContent(new Element("server-ip").setText(MappingUtils.outIPString(remoteSyslogs[i].getServerIp())));
			log.addContent(new Element("server-port").setText(String.valueOf(remoteSyslogs[i].getServerPort())));
			int format = remoteSyslogs[i].getFormat();
			log.addContent(new Element("format").setText(String.valueOf(format)));

			// Any format other than 1 is written as ibm-leef, while the parser reads ibm-leef only
			// for format 2.
			if (format == 1) {
				Element syslog = new Element("syslog");
				log.addContent(syslog);

				syslog.addContent(new Element("timestamp").setText(MappingUtils.fromOnOffFlag(remoteSyslogs[i].getTimestamp())));
				syslog.addContent(new Element("serial").setText(MappingUtils.fromOnOffFlag(remoteSyslogs[i].getSerial())));
				SystemParam.xmlFacilityMapList(remoteSyslogs[i], syslog);
			} else {
				Element ibmLeef = new Element("ibm-leef");
				log.addContent(ibmLeef);

				ibmLeef.addContent(new Element("serial").setText(MappingUtils.fromOnOffFlag(remoteSyslogs[i].getSerial())));
				ibmLeef.addContent(new Element("syslog-header").setText(MappingUtils.fromOnOffFlag(remoteSyslogs[i].getSyslogHeader())));
				SystemParam.xmlFacilityMapList(remoteSyslogs[i], ibmLeef);
			}
		}
	}

	/**
	 * Writes one facility-map per entry with type and facility only. Priority belongs to the
	 * remote-syslog form alone.
	 */
	private static void xmlFacilityMapList(LogParamObj.RemoteLoggingEntryObj remoteSyslog, Element root) {
		if (remoteSyslog == null || root == null) return;

		Element facilityMapList = new Element("facility-map-list");
		root.addContent(facilityMapList);

		LogParamObj.FacilityEntryObj[] facilityEntryObjs = remoteSyslog.getFacilityEntryObjs();
		for (int j = 0; j < facilityEntryObjs.length; j++) {
			Element facilityMap = new Element("facility-map");
			facilityMapList.addContent(facilityMap);

			facilityMap.addContent(new Element("log-type").setText(MappingUtils.fromRmtLogType(facilityEntryObjs[j].getType())));
			facilityMap.addContent(new Element("log-facility").setText(MappingUtils.fromRmtLogFacility(facilityEntryObjs[j].getFacility())));
		}
	}

	/**
	 * Returns null for a null element. Any Throwable while reading is logged, and the object built
	 * so far is returned, so fields after the failure stay unset.
	 */
	private static IpsObj.IpsThreatLevel parseTreatLevel(Element el) {
		IpsObj.IpsThreatLevel obj = null;

		try { 
			if (el == null) return null;
			obj = new IpsObj.IpsThreatLevel();

			Element e = el.getChild("action");
			if (e != null) {
				obj.setAction(e.getTextTrim());
			}

			e = el.getChild("alarm");
			if (e != null) {
				obj.setAlarm(e.getTextTrim());
			}

			e = el.getChild("log");
			if (e != null) {
				obj.setLog(MappingUtils.booleanValue(e.getTextTrim()));
			}

		} 
		catch (Throwable e) {
			e.printStackTrace();
			logger.error( e.getMessage(), e );
		}

		return obj;
	}

	/**
	 * The device name is taken with getText, not getTextTrim, so surrounding whitespace is kept,
	 * unlike the other fields here.
	 */
	private static SystemParamsObj.TransparentMember parseBridgeProtocolsMember(Element el) {
		SystemParamsObj.TransparentMember obj = new SystemParamsObj.TransparentMember();

		Element e = el.getChild("if-dev-name");
		if (e != null) {
			obj.setIfDevName(e.getText());
		}

		// The stp-port child only signals presence. The whole member element is passed on for
		// parsing.
		if (el.getChild("stp-port") != null) {
			obj.setSpanningTreeProtocolObj(Interface.parseSpanningTreeProtocol(el));
		}

		return obj;
	}

}
