package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.dlp.DLPGlobalObj;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class SystemParam {
	static Logger logger = Logger.getLogger(SystemParam.class);

	/**
	 * Writes nothing when the parent or settings object is null; otherwise the apt element is
	 * attached to sParent first and then filled in the order enabled, server, high, medium, low.
	 */
	private static void xmlAPTGlobalSettings(Element sParent, APTGlobalObj gObj, String wgModelId) {

		if (sParent == null || gObj == null)
			return;

		Element apt = new Element("apt");
		sParent.addContent(apt);

		Element unused = null;
		unused = new Element("enabled")
			.setText(String.valueOf(gObj.getAptEnabledFlag()));
		apt.addContent(unused);
		
		if (gObj.getAPTServer() != null) {
			Element server = new Element("server");
			apt.addContent(server);

			server.addContent(new Element("enabled").setText(String.valueOf(gObj.getAPTServer().isEnabled())));			
			// A valid IP literal is written as ip-address; any other value is written as hostname.
			if (IpHelper.isValidIp(gObj.getAPTServer().getAddress())) {
				server.addContent(new Element("ip-address").setText(gObj.getAPTServer().getAddress()));
			} else {
				server.addContent(new Element("hostname").setText(gObj.getAPTServer().getAddress()));
			}
			server.addContent(new Element("license-key").setText(gObj.getAPTServer().getLicenseKey()));
			server.addContent(new Element("api-token").setText(gObj.getAPTServer().getAPIToken()));

			// The username element is written only for a non-empty username.
			if (!gObj.getAPTServer().getUsername().equals(""))
				server.addContent(new Element("username").setText(gObj.getAPTServer().getUsername()));
		}
		
		// high threat level
		Element el1 = null;
		el1 = new Element("high");
		el1.addContent(new Element("action").setText(gObj.getHigh().getAction()));
		// The log flag goes through fromOnOffFlag while action and alarm are copied as stored;
		// medium and low follow the same rule.
		el1.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(gObj.getHigh().getLog())));
		el1.addContent(new Element("alarm").setText(gObj.getHigh().getAlarm()));
		apt.addContent(el1);
		
		// medium threat level
		el1 = new Element("medium");
		el1.addContent(new Element("action").setText(gObj.getMedium().getAction()));
		el1.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(gObj.getMedium().getLog())));
		el1.addContent(new Element("alarm").setText(gObj.getMedium().getAlarm()));
		apt.addContent(el1);

		// low threat level
		el1 = new Element("low");
		el1.addContent(new Element("action").setText(gObj.getLow().getAction()));
		el1.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(gObj.getLow().getLog())));
		el1.addContent(new Element("alarm").setText(gObj.getLow().getAlarm()));
		apt.addContent(el1);
	}

	/**
	 * Writes nothing when the parent or settings object is null.
	 */
	private static void xmlDlpGlobalSettings(Element sParent, DLPGlobalObj gObj, String wgModelId) {
		
		if (sParent == null || gObj == null)
			return;

		Element unused = null;
		Element dlp = new Element("dlp");
		sParent.addContent(dlp);
		
		unused = new Element("dlp-enabled")
						.setText(String.valueOf(gObj.getEnabled()));
		dlp.addContent(unused);

		// show "log-dlp-stats"
		unused = new Element("log-dlp-stats")
					.setText(String.valueOf(gObj.getLogStats()));
		dlp.addContent(unused);

		// show "log-dlp-stats" interval
		unused = new Element("log-dlp-stats-interval")
					.setText(String.valueOf(gObj.getLogStatsInterval()));
		dlp.addContent(unused);

		// text extraction support depends on the appliance model
		if (wgModelId != null) {
			// Text extraction support comes from the appliance model, not from gObj; with no model
			// id the element is left out.
			boolean isSupport = ModelInfo.supportsDLPTextExtraction(wgModelId);
			unused = new Element("text-extraction-enabled")
							.setText(String.valueOf(isSupport));
				dlp.addContent(unused);
		}

		unused = new Element("max-extracted-text-size")
					.setText(String.valueOf(gObj.getMaxExtractionSize()));
		dlp.addContent(unused);	
	}

	public static void xmlThreatLevel(Element parent, IpsObj.IpsThreatLevel threatLevelObj) {
		
		// Any error, including a null argument, is logged and swallowed, so parent keeps whatever
		// children were added before the failure.
		try {

			parent.addContent(new Element("action").setText(threatLevelObj.getAction()));
			parent.addContent(new Element("alarm").setText(threatLevelObj.getAlarm()));
			parent.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag((threatLevelObj.getLog()))));
		
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

}
