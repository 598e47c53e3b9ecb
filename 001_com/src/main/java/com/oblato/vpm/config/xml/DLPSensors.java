/*
 * Converts DLP sensor definitions between a JDOM configuration tree and DLPSensorObj arrays, in
 * both directions. The public parse method walks the dlp-sensor children of dlp-sensor-list and
 * hands the nested action, content-rule and filter elements to private helpers, each of which
 * builds and returns one new object. The public write method mirrors this: it creates the child
 * elements under a new dlp-sensor-list and calls matching write helpers. Both directions take a
 * flag that chooses between one scan-limit value and a scan-limit-list keyed by model, so a tree
 * must be read back with the same flag it was written with. Both act only when given the
 * document's root element.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.dlp.DLPSensorObj.DLPActionTypeObj;
import com.oblato.vpm.data.dlp.DLPSensorObj.DLPContentRuleObj;
import com.oblato.vpm.data.dlp.DLPSensorObj.DLPFilterObj;
import com.oblato.vpm.data.dlp.DLPSensorObj.DLPFilterObj.DLPFilterTypeObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class DLPSensors {

	/**
	 * Shared by every static method here to log exceptions caught while parsing or writing.
	 */
	static Logger logger = Logger.getLogger(DLPSensors.class);

	/**
	 * Element names for the XML layout; the parse and write methods use the same constants, so
	 * changing one changes both the format read and the format written.
	 */
	public static final String DLP_SENSOR_LIST_XML = "dlp-sensor-list";
	public static final String DLP_SENSOR_XML = "dlp-sensor";

	public static final String SCAN_LIMIT_XML = "scan-limit";
	public static final String SCAN_LIMIT_LIST_XML = "scan-limit-list";
	public static final String SCAN_MODEL_XML = "model";
	public static final String SCAN_VALUE_XML = "value";

	public static final String EROR_ACTION_XML = "error-action";
	public static final String UNSCANNABLE_ACTION_XML = "unscannable-action";
	public static final String TOO_LARGE_ACTION_XML = "too-large-action";

	public static final String CONTENT_RULE_LIST_XML = "content-rule-list";
	public static final String FILTER_LIST_XML = "filter-list";

	public static final String SMTP_ACTION_XML = "smtp-action";
	public static final String ACTION_XML = "action";

	public static final String ALLOW_XML = "allow";
	public static final String DROP_XML = "drop";
	public static final String BLOCK_XML = "block";
	public static final String LOCK_XML = "lock";
	public static final String STRIP_XML = "strip";
	public static final String QUARANTINE_XML = "quarantine";

	public static final String DENY_XML = "deny";


	public static final String LOG_XML = "log";
	public static final String ALARM_XML = "alarm";

	public static final String CONTENT_RULE_XML = "content-rule";
	public static final String ENABLED_XML = "enabled";
	public static final String CCL_NAME_XML = "ccl-name";
	public static final String CUSTOM_RULE_XML = "custom-rule";
	public static final String CUSTOM_RULE_NAME_XML = "custom-rule-name";

	public static final String FILTER_XML = "filter";
	public static final String SOURCE_XML = "source";
	public static final String DESTINATION_XML = "destination";
	public static final String DLP_ACTION_XML = "dlp-action";

	public static final String TYPE_XML = "type";
	public static final String HOST_IP_XML = "host-ip-addr";
	public static final String NETWORK_IP_XML = "network-addr";
	public static final String NETWORK_MASK_XML = "network-mask";
	public static final String EMAIL_ADDR_XML = "email-addr";
	public static final String AUTH_USER_XML = "auth-user";
	public static final String URL_XML = "url";
	public static final String ANY_XML = "any";


	/**
	 * Reads the single scan-limit layout; same as passing false for the per-model flag.
	 */
	public static DLPSensorObj[] xmlParseDLPSensors(Element rootElem) {
		return xmlParseDLPSensors(rootElem, false);
	}

	/**
	 * Returns null when rootElem is not the document root, an empty array when it has no
	 * dlp-sensor-list, and otherwise one DLPSensorObj per dlp-sensor child, in document order. Any
	 * Throwable in the loop is logged, and the sensors finished before it are still returned, so a
	 * failure part-way gives a shorter array instead of an exception.
	 */
	public static DLPSensorObj[] xmlParseDLPSensors(Element rootElem, boolean xmlPerModelCaps) {
		DLPSensorObj dlpSensorObj;
		ArrayList sensors = new ArrayList();
		try {
			if (!rootElem.isRootElement()) {
				logger.error("parseAppBlockerProfiles(), rootElem is not root node");
				return null;
			}
			if (rootElem.getChild(DLP_SENSOR_LIST_XML) == null) {
				return new DLPSensorObj[0];
			}
			Element dlpSensorListE = rootElem.getChild(DLP_SENSOR_LIST_XML);
			// getChildren returns only the dlp-sensor children of the list element, so other
			// siblings are ignored.
			List<Element> dlpSensorEs = (List<Element>) Collections.checkedList(dlpSensorListE.getChildren(DLP_SENSOR_XML), Element.class);
			for (Element element : dlpSensorEs) {
				Element dlpSensorE = element;
				Element nameE = dlpSensorE.getChild("name");

				Element descrE = dlpSensorE.getChild("description");
				// A missing description becomes an empty string rather than staying unset.
				String descr = "";
				if (descrE != null) {
					descr = descrE.getTextTrim();
				}
				// property is 0 when the element is absent, which leaves the sensor not
				// predefined.
				int property = 0;
				Element propertyE = dlpSensorE.getChild("property");
				if (propertyE != null) {
					property = MappingUtils.intValue("property", propertyE.getTextTrim());
				}
				// property bits 2, 4 and 8 mark a predefined sensor
				boolean predefined = false;
				// Example: property 6 gives 6 & 2 = 2, so the sensor is predefined; property 1
				// matches none of the three masks and is not.
				if ((property & 2) > 0 || (property & 4) > 0 || (property & 8) > 0) {
					predefined = true;
				}
				// A sensor with no name element is still kept, with an empty name.
				if (nameE != null) {
					dlpSensorObj = new DLPSensorObj(nameE.getTextTrim(), descr, predefined);
				} else {
					dlpSensorObj = new DLPSensorObj("", descr, predefined);
				}
				dlpSensorObj.setPredefined(predefined);
				dlpSensorObj.setProperty(property);
				// In the single-value layout, scanLimit starts as the property value and keeps it
				// when no scan-limit element is present.
				if (!xmlPerModelCaps) {
					Element scanLimitE = dlpSensorE.getChild(SCAN_LIMIT_XML);
					int scanLimit = property;
					if (scanLimitE != null) {
						scanLimit = MappingUtils.intValue(SCAN_LIMIT_XML, scanLimitE.getTextTrim());
					}
					dlpSensorObj.setScanLimit(scanLimit);
				} else {
					// In the per-model layout, each scan-limit entry needs both a model and a
					// value child; an entry missing either is skipped without a log message.
					Element scanLimitListE = dlpSensorE.getChild(SCAN_LIMIT_LIST_XML);
					if (scanLimitListE != null) {
						List<Element> scanLimitList = (List<Element>) scanLimitListE.getChildren(SCAN_LIMIT_XML);
						if (scanLimitList != null) {
							for (Element scanLimitE : scanLimitList) {
								Element modelE = scanLimitE.getChild(SCAN_MODEL_XML);
								Element valueE = scanLimitE.getChild(SCAN_VALUE_XML);
								if (modelE != null && valueE != null) {
									dlpSensorObj.setScanLimitForModel(modelE.getTextTrim(), MappingUtils.intValue(SCAN_VALUE_XML, valueE.getTextTrim()));
								}
							}
						}
					}
				}

				// Each of the three sensor-level actions is parsed only if its element exists;
				// otherwise the sensor keeps the action it was constructed with.
				Element errorActionE = dlpSensorE.getChild(EROR_ACTION_XML);
				if (errorActionE != null) {
					DLPSensorObj.DLPActionTypeObj errorActionObj = xmlParseDLPActionType(errorActionE);
					if (errorActionObj != null) {
						dlpSensorObj.setErrorAction(errorActionObj);
					}
				}

				Element unscannableActionE = dlpSensorE.getChild(UNSCANNABLE_ACTION_XML);
				if (unscannableActionE != null) {
					DLPSensorObj.DLPActionTypeObj unscannableActionObj = xmlParseDLPActionType(unscannableActionE);
					if (unscannableActionObj != null) {
						dlpSensorObj.setUnscannableAction(unscannableActionObj);
					}
				}

				Element tooLargeActionE = dlpSensorE.getChild(TOO_LARGE_ACTION_XML);
				if (tooLargeActionE != null) {
					DLPSensorObj.DLPActionTypeObj tooLargeActionObj = xmlParseDLPActionType(tooLargeActionE);
					if (tooLargeActionObj != null) {
						dlpSensorObj.setTooLargeAction(tooLargeActionObj);
					}
				}

				// Content rules and filters are appended through the sensor's getContentRuleList
				// and getFilterList in document order; a missing list element means no entries.
				Element contentRuleListE = dlpSensorE.getChild(CONTENT_RULE_LIST_XML);
				if (contentRuleListE != null) {
					List<Element> contentRuleEs = (List<Element>) contentRuleListE.getChildren(CONTENT_RULE_XML);
					if (contentRuleEs != null) {
						for (Element element2 : contentRuleEs) {
							DLPSensorObj.DLPContentRuleObj contentRuleObj = xmlParseContentRule(element2);
							if (contentRuleObj != null) {
								dlpSensorObj.getContentRuleList().add(contentRuleObj);
							}
						}
					}
				}

				Element filterListE = dlpSensorE.getChild(FILTER_LIST_XML);
				if (filterListE != null) {
					List<Element> filterEs = (List<Element>) filterListE.getChildren(FILTER_XML);
					if (filterEs != null) {
						for (Element element2 : filterEs) {
							DLPSensorObj.DLPFilterObj filterObj = xmlParseFilter(element2);
							if (filterObj != null) {
								dlpSensorObj.getFilterList().add(filterObj);
							}
						}
					}
				}

				// A sensor is added only after all its parts are handled, so a Throwable thrown at
				// this level drops that sensor and every sensor after it.
				sensors.add(dlpSensorObj);
			}
		} catch (Throwable te) {
			te.printStackTrace();
			logger.error(te.getMessage(), te);
		}
		return (DLPSensorObj[]) sensors.toArray(new DLPSensorObj[0]);
	}

	/**
	 * Builds one filter from its enabled, source, destination and dlp-action children; a missing
	 * child leaves that field as constructed. A Throwable part-way returns the partly filled
	 * filter, which the caller still adds to the sensor.
	 */
	private static DLPFilterObj xmlParseFilter(Element filterE) {
		DLPFilterObj filterObj = new DLPFilterObj();
		try {
			Element enabledE = filterE.getChild(ENABLED_XML);
			if (enabledE != null) {
				filterObj.setEnabled(MappingUtils.booleanValue(enabledE.getTextTrim()));
			}
			Element sourceE = filterE.getChild(SOURCE_XML);
			if (sourceE != null) {
				filterObj.setSource(xmlParseFilterType(sourceE));
			}
			Element destinationE = filterE.getChild(DESTINATION_XML);
			if (destinationE != null) {
				filterObj.setDestination(xmlParseFilterType(destinationE));
			}
			Element dlpActionE = filterE.getChild(DLP_ACTION_XML);
			if (dlpActionE != null) {
				DLPSensorObj.DLPActionTypeObj dlpActionObj = xmlParseDLPActionType(dlpActionE);
				if (filterObj != null) {
					filterObj.setDlpAction(dlpActionObj);
				}
			}
		} catch (Throwable te) {
			te.printStackTrace();
			logger.error(te.getMessage(), te);
		}
		return filterObj;
	}

	/**
	 * Copies the type number and every address field that is present, whatever the type, whereas
	 * the writer emits only the field matching the type. It has no catch of its own, so an
	 * exception here reaches xmlParseFilter's handler.
	 */
	private static DLPFilterTypeObj xmlParseFilterType(Element filterTypeE) {
		DLPFilterTypeObj filterTypeObj = new DLPFilterTypeObj();

		Element typeE = null;
		typeE = filterTypeE.getChild(TYPE_XML);
		if (typeE != null) {
			filterTypeObj.setType(MappingUtils.intValue(DLP_SENSOR_XML, typeE.getTextTrim()));
		}

		Element hostIPE = null;
		hostIPE = filterTypeE.getChild(HOST_IP_XML);
		if (hostIPE != null) {
			filterTypeObj.setHostIP(hostIPE.getTextTrim());
		}

		Element networkIPE = null;
		networkIPE = filterTypeE.getChild(NETWORK_IP_XML);
		if (networkIPE != null) {
			filterTypeObj.setNetworkIP(networkIPE.getTextTrim());
		}

		Element networkMaskE = null;
		networkMaskE = filterTypeE.getChild(NETWORK_MASK_XML);
		if (networkMaskE != null) {
			filterTypeObj.setNetworkMask(networkMaskE.getTextTrim());
		}

		Element emailE = null;
		emailE = filterTypeE.getChild(EMAIL_ADDR_XML);
		if (emailE != null) {
			filterTypeObj.setEMailAddr(emailE.getTextTrim());
		}

		Element userE = null;
		userE = filterTypeE.getChild(AUTH_USER_XML);
		if (userE != null) {
			filterTypeObj.setAuthUser(userE.getTextTrim());
		}

		Element urlE = null;
		urlE = filterTypeE.getChild(URL_XML);
		if (urlE != null) {
			filterTypeObj.setUrl(urlE.getTextTrim());
		}
		return filterTypeObj;
	}

	/**
	 * One rule may carry both a ccl-name and a custom rule; a custom-rule element with no
	 * custom-rule-name child leaves the custom rule unset.
	 */
	private static DLPContentRuleObj xmlParseContentRule(Element cruleElem) {
		DLPContentRuleObj contentRuleObj = new DLPContentRuleObj();
		try {
			Element enabledE = cruleElem.getChild(ENABLED_XML);
			if (enabledE != null) {
				contentRuleObj.setEnabled(MappingUtils.booleanValue(enabledE.getTextTrim()));
			}
			Element cclE = cruleElem.getChild(CCL_NAME_XML);
			if (cclE != null) {
				contentRuleObj.setCcl_name(cclE.getTextTrim());
			}
			Element customE = cruleElem.getChild(CUSTOM_RULE_XML);
			if (customE != null) {
				Element customRuleNameE = customE.getChild(CUSTOM_RULE_NAME_XML);
				if (customRuleNameE != null) {
					contentRuleObj.setCustom_rule(customRuleNameE.getTextTrim());
				}
			}
		} catch (Throwable te) {
			te.printStackTrace();
			logger.error(te.getMessage(), te);
		}
		return contentRuleObj;
	}

	/**
	 * smtp-action, action and alarm are kept as trimmed text, and only log is converted, through
	 * MappingUtils.booleanValue. The writer stores log as "1" or "0", so that is the text this
	 * method gets on a round trip.
	 */
	private static DLPActionTypeObj xmlParseDLPActionType(Element actionE) {
		DLPActionTypeObj actionObj = new DLPActionTypeObj();
		try {
			Element smtpE = actionE.getChild(SMTP_ACTION_XML);
			if (smtpE != null) {
				actionObj.setSmtpAction(smtpE.getTextTrim());
			}
			Element actionTypeE = actionE.getChild(ACTION_XML);
			if (actionTypeE != null) {
				actionObj.setAction(actionTypeE.getTextTrim());
			}
			Element logE = actionE.getChild(LOG_XML);
			if (logE != null) {
				actionObj.setLog(MappingUtils.booleanValue(logE.getTextTrim()));
			}
			Element alarmE = actionE.getChild(ALARM_XML);
			if (alarmE != null) {
				actionObj.setAlarm(alarmE.getTextTrim());
			}
		} catch (Throwable te) {
			te.printStackTrace();
			logger.error(te.getMessage(), te);
		}
		return actionObj;
	}

	/**
	 * Writes the single scan-limit layout; same as passing false for the per-model flag.
	 */
	public static void xmlWriteDLPSensors(Element rootElem, DLPSensorObj[] sensors, VPMPropertyManager configProperties) {
		xmlWriteDLPSensors(rootElem, sensors, configProperties, false);
	}

	/**
	 * When rootElem is the root and sensors is not empty, a new dlp-sensor-list is appended
	 * without looking for an existing one. After two calls on the same tree, the reader's getChild
	 * finds only the first list.
	 */
	public static void xmlWriteDLPSensors(Element rootElem, DLPSensorObj[] sensors,
			VPMPropertyManager configProperties, boolean xmlPerModelCaps) {
		try {
			if (!rootElem.isRootElement()) {
				logger.error("xmlAppActions(), top node is not root node");
				return;
			}
			// A zero-length array leaves the tree without a dlp-sensor-list, and the reader turns
			// that back into an empty array.
			if (sensors.length == 0) {
				return;
			}
			Element dlpSensorListE = new Element(DLP_SENSOR_LIST_XML);
			rootElem.addContent(dlpSensorListE);
			for (DLPSensorObj dlpSensorObj : sensors) {
				Element dlpSensorE = new Element(DLP_SENSOR_XML);
				dlpSensorListE.addContent(dlpSensorE);
				// name, description and property are always written; predefined is not stored, so
				// the reader works it out again from property.
				Element nameE = new Element("name").setText(dlpSensorObj.getName());
				dlpSensorE.addContent(nameE);
				Element descrE = new Element("description").setText(dlpSensorObj.getDescr());
				dlpSensorE.addContent(descrE);
				Element propertyE = new Element("property").setText(String.valueOf(dlpSensorObj.getProperty()));
				dlpSensorE.addContent(propertyE);

				if (!xmlPerModelCaps) {
					Element scanLimitE = new Element(SCAN_LIMIT_XML).setText(String.valueOf(dlpSensorObj.getScanLimit()));
					dlpSensorE.addContent(scanLimitE);
				} else {
					Element scanLimitListE = new Element(SCAN_LIMIT_LIST_XML);
					dlpSensorE.addContent(scanLimitListE);
					// One scan-limit entry is written per map key. HashMap iteration order is
					// unspecified, so the entry order in the XML can differ from the order in
					// which limits were set.
					HashMap scanLimitPerMdoelMap = dlpSensorObj.getScanLimitPerModel();
					for (Object element2 : scanLimitPerMdoelMap.keySet()) {
						String model = (String) element2;
						Element scanLimitE = new Element(SCAN_LIMIT_XML);
						scanLimitListE.addContent(scanLimitE);
						Element modelE = new Element(SCAN_MODEL_XML).setText(model);
						scanLimitE.addContent(modelE);
						Element valueE = new Element(SCAN_VALUE_XML).setText(String.valueOf(scanLimitPerMdoelMap.get(model)));
						scanLimitE.addContent(valueE);
					}
				}

				// All three action elements are always written, although the reader treats each as
				// optional; xmlWriteDLPActionType fills them from the sensor's action objects.
				Element errorE = new Element(EROR_ACTION_XML);
				dlpSensorE.addContent(errorE);
				xmlWriteDLPActionType(errorE, dlpSensorObj.getErrorAction());

				Element unscannableE = new Element(UNSCANNABLE_ACTION_XML);
				dlpSensorE.addContent(unscannableE);
				xmlWriteDLPActionType(unscannableE, dlpSensorObj.getUnscannableAction());

				Element tooLargeE = new Element(TOO_LARGE_ACTION_XML);
				dlpSensorE.addContent(tooLargeE);
				xmlWriteDLPActionType(tooLargeE, dlpSensorObj.getTooLargeAction());

				// content-rule-list and filter-list are written only when they have entries; the
				// reader treats a missing list as empty, so both cases read back the same.
				if (dlpSensorObj.getContentRuleList().size() > 0) {
					Element contentRuleListE = new Element(CONTENT_RULE_LIST_XML);
					dlpSensorE.addContent(contentRuleListE);
					for (DLPContentRuleObj crObj : dlpSensorObj.getContentRuleList()) {
						xmlWriteContentRule(contentRuleListE,crObj);
					}
				}

				if (dlpSensorObj.getFilterList().size() > 0) {
					Element filterListE = new Element(FILTER_LIST_XML);
					dlpSensorE.addContent(filterListE);
					for (DLPFilterObj filterObj : dlpSensorObj.getFilterList()) {
						xmlWriteFilter(filterListE,filterObj);
					}
				}
			}
		} catch (Throwable te) {
			te.printStackTrace();
			logger.error(te.getMessage(), te);
		}
	}

	/**
	 * The filter element is attached to the list before its children are added, so a Throwable
	 * part-way leaves a partly written filter in the output.
	 */
	private static void xmlWriteFilter(Element filterListE, DLPFilterObj filterObj) {
		try {
			Element filterE = new Element(FILTER_XML);
			filterListE.addContent(filterE);
			Element enabledE = new Element(ENABLED_XML).setText(String.valueOf(filterObj.getEnabled()));
			filterE.addContent(enabledE);
			Element sourceE = new Element(SOURCE_XML);
			xmlWriteFilterType(sourceE, filterObj.getSource());
			filterE.addContent(sourceE);

			Element destinationE = new Element(DESTINATION_XML);
			xmlWriteFilterType(destinationE, filterObj.getDestination());
			filterE.addContent(destinationE);

			Element dlpActionE = new Element(DLP_ACTION_XML);
			filterE.addContent(dlpActionE);
			xmlWriteDLPActionType(dlpActionE, filterObj.getDlpAction());
		} catch (Throwable te) {
			te.printStackTrace();
			logger.error(te.getMessage(), te);
		}
	}

	/**
	 * When the type object is absent, xmlWriteFilter still attaches the source or destination
	 * element, but it stays empty; the reader then builds a DLPFilterTypeObj with no fields set.
	 */
	private static void xmlWriteFilterType(Element filterTypeE, DLPFilterTypeObj filterTypeObj) {
		if (filterTypeE == null || filterTypeObj == null) {
			return;
		}
		// type is written first and in every case. Example: type 2 is followed by network-addr and
		// network-mask, while type 0 gets only an empty any element.
		Element typeE = new Element(TYPE_XML).setText(String.valueOf(filterTypeObj.getType()));
		filterTypeE.addContent(typeE);

		Element elem = null;
		try {
			// 1 host, 2 network, 3 e-mail, 4 authenticated user, 5 url, anything else any
			switch (filterTypeObj.getType()) {
			case 1:
				elem = new Element(HOST_IP_XML).setText(filterTypeObj.getHostIP());
				filterTypeE.addContent(elem);
				break;
			case 2:
				elem = new Element(NETWORK_IP_XML).setText(filterTypeObj.getNetworkIP());
				elem = new Element(NETWORK_IP_XML).setText(filterTypeObj.getNetworkIP());
				filterTypeE.addContent(elem);
				elem = new Element(NETWORK_MASK_XML).setText(filterTypeObj.getNetworkMask());
				filterTypeE.addContent(elem);
				break;
			case 3:
				elem = new Element(EMAIL_ADDR_XML).setText(filterTypeObj.getEMailAddr());
				filterTypeE.addContent(elem);
				break;
			case 4:
				elem = new Element(AUTH_USER_XML).setText(filterTypeObj.getAuthUser());
				filterTypeE.addContent(elem);
				break;
			case 5:
				elem = new Element(URL_XML).setText(filterTypeObj.getUrl());
				filterTypeE.addContent(elem);
				break;
			default:
				elem = new Element(ANY_XML).setText("");
				filterTypeE.addContent(elem);
				break;
			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
			logger.error(npe.getMessage(), npe);
		}
	}

	/**
	 * ccl-name and custom-rule are left out when unset, so a rule with neither writes only
	 * enabled, and the reader leaves both unset again.
	 */
	private static void xmlWriteContentRule(Element contentRuleListE, DLPContentRuleObj conentRuleObj) {
		try {
			Element contentRuleE = new Element(CONTENT_RULE_XML);
			contentRuleListE.addContent(contentRuleE);
			Element enabledE = new Element(ENABLED_XML).setText(String.valueOf(conentRuleObj.getEnabled()));
			contentRuleE.addContent(enabledE);
			if (conentRuleObj.getCcl_name() != null) {
				Element cclE = new Element(CCL_NAME_XML).setText(conentRuleObj.getCcl_name());
				contentRuleE.addContent(cclE);
			}

			if (conentRuleObj.getCustom_rule() != null) {
				Element customE = new Element(CUSTOM_RULE_XML);
				contentRuleE.addContent(customE);
				Element customRuleNameE = new Element(CUSTOM_RULE_NAME_XML).setText(conentRuleObj.getCustom_rule());
				customE.addContent(customRuleNameE);
			}
		} catch (Throwable te) {
			te.printStackTrace();
			logger.error(te.getMessage(), te);
		}
	}

	/**
	 * All four children are always written. log is unboxed from the Boolean and written as "1" or
	 * "0", not the "true"/"false" that String.valueOf gives for enabled. If the action object is
	 * null, the first getter throws; the Throwable is logged and the enclosing element stays
	 * empty.
	 */
	private static void xmlWriteDLPActionType(Element actionTypeE, DLPActionTypeObj AppActionTypeObj) {
		try {
			Element smtpE = new Element(SMTP_ACTION_XML).setText(AppActionTypeObj.getSmtpAction());
			actionTypeE.addContent(smtpE);
			Element actionE = new Element(ACTION_XML).setText(AppActionTypeObj.getAction());
			actionTypeE.addContent(actionE);

			Element logE = new Element(LOG_XML).setText(AppActionTypeObj.getLog().booleanValue() ? "1" : "0");
			actionTypeE.addContent(logE);
			Element alarmE = new Element(ALARM_XML).setText(AppActionTypeObj.getAlarm());
			actionTypeE.addContent(alarmE);
		} catch (Throwable te) {
			te.printStackTrace();
			logger.error(te.getMessage(), te);
		}
	}
}
