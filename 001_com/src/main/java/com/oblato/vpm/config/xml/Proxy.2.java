package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.AlertActionRule;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.OpCodesRule;
import com.oblato.vpm.data.proxy.QueryTypeRule;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static parsers that turn JDOM proxy action elements into proxy action objects. Each public
 * parser returns null rather than throwing when parsing fails.
 */
public class Proxy {

	static Logger logger = Logger.getLogger(Proxy.class);

	/**
	 * Parses the given XML into an AlertActionRule. This is called internally by other
	 * methods in this class.
	 * 
	 * @param elem
	 *            JDOM element
	 * @param fallthrough
	 *            if true, the rule is named "fallthrough" and no name or value
	 *            element is required
	 * @return AlertActionRule configured with XML values, or null if required data is missing
	 */
	private static AlertActionRule parseAlertActionRule(Element elem, boolean fallthrough) {
		String name = "";
		String uri = "";
		// Kept only for fallthrough rules. Other rules must supply a value element or yield null.
		int value = 1;
		boolean log = false;
		boolean alarm = false;
		// "0" stands for no alarm, so a rule with no alarm element gets alarm false and an alarm
		// action name of "0".
		String alarmName = "0";

		Element elemName = elem.getChild("name");
		// A fallthrough rule takes the fixed name "fallthrough", and any name element is ignored.
		// For other rules, a missing name makes the whole rule null.
		if (!fallthrough) {
			if (elemName == null) {
				return null;
			} else {
				name = elemName.getTextTrim();
			}
		} else {
			name = "fallthrough";
		}

		uri = Proxy.parseAlertActionTxt(elem);
		if (uri == null) {
			return null;
		}

		Element elemValue = elem.getChild("value");
		if (!fallthrough) {
			if (elemValue == null) {
				return null;
			} else {
				value = MappingUtils.intValue("value", elemValue.getTextTrim());
			}
		}

		Element elemLog = elem.getChild("log");
		if (elemLog != null) {
			log = MappingUtils.booleanValue(elemLog.getTextTrim());
		}

		Element elemAlarm = elem.getChild("alarm");
		if (elemAlarm != null) {
			alarmName = elemAlarm.getTextTrim();
		}

		// Any alarm text other than "0" turns the alarm on. Both the default and an explicit "0"
		// leave it off. The name is stored either way.
		if (alarmName != null && !alarmName.equals("0")) {
			alarm = true;
		}

		AlertActionRule rule = new AlertActionRule(name, uri, value, log, alarm);
		rule.setAlarmActionObj(alarmName);
		return rule;
	}

	/**
	 * Uses the single scan-limit element, not the per-model list.
	 */
	public static FtpProxyActionObj parseFtpProxy(Element proxyElem) {
		return parseFtpProxy(proxyElem, false);
	}

	/**
	 * Builds an FTP proxy action from a proxy element. The common settings come first, then the
	 * ftp child. Returns null when the common settings fail, when there is no ftp node, or on any
	 * thrown error. modelScanLimits selects the per-model scan limit list over the single limit.
	 */
	public static FtpProxyActionObj parseFtpProxy(Element proxyElem, boolean modelScanLimits) {
		FtpProxyActionObj actionObj = null;
		try {
			actionObj = new FtpProxyActionObj("", "", true);

			// A failure in the shared settings aborts with null before the protocol node is looked
			// at.
			try {
				Proxy.parseProxyCommon(actionObj, proxyElem);
			} catch (ConfigManagerException e) {
				logger.warn("parseFtpProxy() - " + e.getMessage());
				return null;
			}

			Element elemFtp = proxyElem.getChild("ftp");
			if (elemFtp == null) {
				logger.warn("parseFtpProxy(), no ftp node");
				return null;
			}

			Proxy.parseProxyDLP(actionObj, elemFtp);
			Proxy.parseProxyIPS(actionObj, elemFtp);
			Proxy.parseProxyAPT(actionObj, elemFtp);

			Element elemRequest = elemFtp.getChild("request");
			// With no request node the object is returned at once with only the common, DLP, IPS
			// and APT settings applied. Transaction and anti-virus nodes are then never read.
			if (elemRequest == null) {
				logger.warn("parseFtpProxy(), no request node, use defaults");
				return actionObj;
			}

			Element elemTimeout = elemRequest.getChild("timeout");
			if (elemTimeout != null) {
				Element elemValue = elemTimeout.getChild("value");
				if (elemValue != null) {
					actionObj.setReqTimeout(MappingUtils.intValue("value", elemValue.getTextTrim()));
				}

				Element elemAction = elemTimeout.getChild("action");
				if (elemAction != null) {
					ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
					if (actionSet != null) {
						actionObj.setReqTimeoutActn(actionSet);
					}
				}
			}

			Element elemLimits = elemRequest.getChild("limits");
			if (elemLimits != null) {
				Element elemUsername = elemLimits.getChild("username");
				if (elemUsername != null) {
					Element elemValue = elemUsername.getChild("value");
					if (elemValue != null) {
						actionObj.getGeneralLimitsCategoryObj().setUserNameLen(
								MappingUtils.intValue("value", elemValue.getTextTrim()));
					}

					Element elemAction = elemUsername.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.getGeneralLimitsCategoryObj().setUserNameLenActn(actionSet);
						}
					}
				}

				Element elemPassword = elemLimits.getChild("password");
				if (elemPassword != null) {
					Element elemValue = elemPassword.getChild("value");
					if (elemValue != null) {
						actionObj.getGeneralLimitsCategoryObj().setPasswdLen(
								MappingUtils.intValue("value", elemValue.getTextTrim()));
					}

					Element elemAction = elemPassword.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.getGeneralLimitsCategoryObj().setPasswdLenActn(actionSet);
						}
					}
				}

				Element elemFilename = elemLimits.getChild("filename");
				if (elemFilename != null) {
					Element elemValue = elemFilename.getChild("value");
					if (elemValue != null) {
						actionObj.getGeneralLimitsCategoryObj().setFileNameLen(
								MappingUtils.intValue("value", elemValue.getTextTrim()));
					}

					Element elemAction = elemFilename.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.getGeneralLimitsCategoryObj().setFileNameLenActn(actionSet);
						}
					}
				}

				Element elemLineLen = elemLimits.getChild("line");
				if (elemLineLen != null) {
					Element elemValue = elemLineLen.getChild("value");
					if (elemValue != null) {
						actionObj.getGeneralLimitsCategoryObj().setCommandLen(
								MappingUtils.intValue("value", elemValue.getTextTrim()));
					}

					Element elemAction = elemLineLen.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.getGeneralLimitsCategoryObj().setCommandLenActn(actionSet);
						}
					}
				}


				Element elemLogins = elemLimits.getChild("logins");
				if (elemLogins != null) {
					Element elemCount = elemLogins.getChild("value");
					if (elemCount != null) {
						actionObj.getGeneralLimitsCategoryObj().setLogins(
								MappingUtils.intValue("value", elemCount.getTextTrim()));
					}

					Element elemAction = elemLogins.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.getGeneralLimitsCategoryObj().setLoginsActn(actionSet);
						}
					}

					// Read only inside a logins node. An expires element elsewhere is not looked
					// for.
					Element elemExpires = elemLogins.getChild("expires");
					if (elemExpires != null) {
						actionObj.getGeneralLimitsCategoryObj().setExpires(
								MappingUtils.intValue("expires", elemExpires.getTextTrim()));
					}
				}
			}

			Element elemCommands = elemRequest.getChild("commands");
			// All three FTP categories use GeneralRule. The element may be null when absent and is
			// passed on as is.
			Proxy.parseCategory(elemCommands, actionObj.getCommandsRules(), new GeneralRule(""));
			Element elemDownload = elemRequest.getChild("download");
			Proxy.parseCategory(elemDownload, actionObj.getDownloadRules(), new GeneralRule(""));
			Element elemUpload = elemRequest.getChild("upload");
			Proxy.parseCategory(elemUpload, actionObj.getUploadRules(), new GeneralRule(""));

			Element elemTransaction = elemFtp.getChild("transaction");
			if (elemTransaction != null) {
				ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemTransaction);
				if (actionSet != null) {
					actionObj.setTransaction(actionSet);
				}
			}

			Element elemAV = elemFtp.getChild("anti-virus");
			if (elemAV != null) {

				Element elemEnabled = elemAV.getChild("enabled");
				if (elemEnabled != null) {
					actionObj.setAvEnabledFlag(MappingUtils.booleanValue(elemEnabled.getTextTrim()));
				}

				Element elemVFound = elemAV.getChild("virus-found");
				// Called even when virus-found is absent. Only a non-null result replaces what the
				// object already holds, the same as for error below.
				ActionSetting vFoundSet = ActionSettingXML.parseActionSetting(elemVFound);
				if (vFoundSet != null) {
					actionObj.setVirusFound(vFoundSet);
				}

				Element elemErr = elemAV.getChild("error");
				ActionSetting errSet = ActionSettingXML.parseActionSetting(elemErr);
				if (errSet != null) {
					actionObj.setAvError(errSet);
				}

				// The single-limit form reads one scan-limit element. The per-model form reads a
				// scan-limit-list of model and value pairs, and a plain scan-limit element is then
				// ignored.
				if (!modelScanLimits) {
					Element elemScanLim = elemAV.getChild("scan-limit");
					if (elemScanLim != null) {
						actionObj.setAvFileScanLimit(MappingUtils.intValue("scan-limit", elemScanLim.getTextTrim()));
					}
				} else {
					// one scan limit per device model
					Element elemScanLimList = elemAV.getChild("scan-limit-list");

					if (elemScanLimList != null) {
						@SuppressWarnings("unchecked")
						List<Element> scanLimitDefs = elemScanLimList.getChildren("scan-limit");

						if (scanLimitDefs != null) {
							for (Element elem : scanLimitDefs) {
								Element elemModel = elem.getChild("model");
								Element elemValue = elem.getChild("value");

								// Entries lacking either a model or a value are skipped without a
								// warning.
								if (elemModel != null && elemValue != null) {
									actionObj.setAvFileScanLimitForModel(elemModel.getTextTrim(),
											MappingUtils.intValue("value", elemValue.getTextTrim()));
								}
							}
						}
					}
				}

				Element elemBufSiz = elemAV.getChild("buffer-size");
				if (elemBufSiz != null) {
					actionObj.setAvBufferSize(MappingUtils.intValue("buffer-size", elemBufSiz.getTextTrim()));
				}
			}

			return actionObj;

		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}

		return null;
	}

	/**
	 * Builds a DNS proxy action from a proxy element. Request and response nodes are optional
	 * here; only a common-settings failure, a missing dns node or a thrown error gives null.
	 */
	public static DnsProxyActionObj parseDnsProxy(Element proxyElem) {
		DnsProxyActionObj actionObj = null;
		try {
			actionObj = new DnsProxyActionObj("", "", true);

			// A failure in the shared settings aborts with null before the dns node is looked at.
			try {
				Proxy.parseProxyCommon(actionObj, proxyElem);
			} catch (ConfigManagerException e) {
				logger.warn("parseDnsProxy - " + e.getMessage());
				return null;
			}

			Element elemDns = proxyElem.getChild("dns");
			if (elemDns == null) {
				logger.warn("parseDnsProxy(), no dns node");
				return null;
			}

			// The DNS proxy reads only IPS settings from its node, not DLP or APT.
			Proxy.parseProxyIPS(actionObj, elemDns);

			Element elemRequest = elemDns.getChild("request");
			// Unlike FTP, a missing request node only logs, and parsing goes on. Response,
			// transaction and zones are still read.
			if (elemRequest == null) {
				logger.warn("parseDnsProxy(), no request node, use defaults");
			} else {
				Element elemTimeout = elemRequest.getChild("timeout");
				if (elemTimeout != null) {
					Element elemValue = elemTimeout.getChild("value");
					if (elemValue != null) {
						actionObj.setReqTimeout(MappingUtils.intValue("value", elemValue.getTextTrim()));
					}

					Element elemAction = elemTimeout.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.setReqTimeoutActn(actionSet);
						}
					}
				}

				Element elemErrAct = elemRequest.getChild("errors");
				if (elemErrAct != null) {
					ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemErrAct);
					if (actionSet != null) {
						actionObj.setErrorsActn(actionSet);
					}
				}

				Element elemClass = elemRequest.getChild("non-inet-class");
				if (elemClass != null) {
					ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemClass);
					if (actionSet != null) {
						actionObj.setNonInetActn(actionSet);
					}
				}

				Element elemRecursion = elemRequest.getChild("recursion");
				if (elemRecursion != null) {
					ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemRecursion);
					if (actionSet != null) {
						actionObj.setRecursionActn(actionSet);
					}
				}

				Element elemOpCodes = elemRequest.getChild("opcodes");
				// Each category list gets an empty rule of its own type: OpCodesRule and
				// QueryTypeRule for those lists, GeneralRule for query names.
				Proxy.parseCategory(elemOpCodes, actionObj.getOpCodesRules(), new OpCodesRule(""));
				Element elemQType = elemRequest.getChild("query-types");
				Proxy.parseCategory(elemQType, actionObj.getQueryTypeRules(), new QueryTypeRule(""));
				Element elemQName = elemRequest.getChild("query-names");
				Proxy.parseCategory(elemQName, actionObj.getQueryNamesRules(), new GeneralRule(""));
			}

			Element elemResponse = elemDns.getChild("response");
			if (elemResponse == null) {
				logger.warn("parseDnsProxy(), no response node, use defaults");
			} else {
				Element elemTimeout = elemResponse.getChild("timeout");
				if (elemTimeout != null) {
					Element elemValue = elemTimeout.getChild("value");
					if (elemValue != null) {
						actionObj.setRespTimeout(MappingUtils.intValue("value", elemValue.getTextTrim()));
					}

					Element elemAction = elemTimeout.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.setRespTimeoutActn(actionSet);
						}
					}
				}
			}

			Element elemTransaction = elemDns.getChild("transaction");
			if (elemTransaction != null) {
				ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemTransaction);
				if (actionSet != null) {
					actionObj.setTransaction(actionSet);
				}
			}

			// The zones node is stored as a raw element rather than parsed into settings here.
			Element elemZones = elemDns.getChild("zones");
			if (elemZones != null) {
				actionObj.setZonesElement(elemZones);
			}

			return actionObj;

		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}

		return null;
	}

	public static SmtpProxyActionObj parseSmtpProxy(Element proxyElem) {

		return parseSmtpProxy(proxyElem, false);
	}

}
